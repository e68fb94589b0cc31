/*
 * Generates fresh OpenPGP key rings for tests with Bouncy Castle. Each call makes a 1024-bit RSA
 * master key flagged for signing and certifying and bound to the given user id, plus an RSA subkey
 * flagged for encryption. The secret ring is protected with the password through AES-256. Both
 * rings are returned ASCII-armored, so import code can read them as key files. Every call creates
 * new key material, so two calls never share keys.
 */
package com.meltarix.android.pgp;

import com.meltarix.android.pgp.utils.SecurityProviderHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.KeyPairGenerator;
import java.util.Date;

import org.bouncycastle.bcpg.ArmoredOutputStream;
import org.bouncycastle.bcpg.HashAlgorithmTags;
import org.bouncycastle.bcpg.PublicKeyAlgorithmTags;
import org.bouncycastle.bcpg.SymmetricKeyAlgorithmTags;
import org.bouncycastle.bcpg.sig.KeyFlags;
import org.bouncycastle.openpgp.PGPKeyPair;
import org.bouncycastle.openpgp.PGPKeyRingGenerator;
import org.bouncycastle.openpgp.PGPSignature;
import org.bouncycastle.openpgp.PGPSignatureSubpacketGenerator;
import org.bouncycastle.openpgp.operator.PGPDigestCalculator;
import org.bouncycastle.openpgp.operator.jcajce.JcaPGPContentSignerBuilder;
import org.bouncycastle.openpgp.operator.jcajce.JcaPGPDigestCalculatorProviderBuilder;
import org.bouncycastle.openpgp.operator.jcajce.JcaPGPKeyPair;
import org.bouncycastle.openpgp.operator.jcajce.JcePBESecretKeyEncryptorBuilder;

/**
 * Key rings made for a test: an RSA signing master key and an RSA encryption subkey.
 */
public final class TestKeys {

    /**
     * Armored secret ring holding both keys, with their secret parts encrypted under the password
     * given to generate.
     */
    public final byte[] armoredSecretRing;
    /**
     * Armored public ring with the same two public keys, the user id certification and the subkey
     * binding.
     */
    public final byte[] armoredPublicRing;

    private TestKeys(byte[] armoredSecretRing, byte[] armoredPublicRing) {
        this.armoredSecretRing = armoredSecretRing;
        this.armoredPublicRing = armoredPublicRing;
    }

    public static TestKeys generate(String userId, String password) throws Exception {
        // Runs before the "BC" lookups below, which throw NoSuchProviderException when no provider
        // of that name is installed.
        SecurityProviderHelper.installBouncyCastle();
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", "BC");
        // 1024-bit keys; every call generates two pairs, and generation time grows steeply with
        // key size.
        generator.initialize(1024);
        // The creation time is set one minute back. A check comparing it with the current clock,
        // or with a signature made moments later, then never sees a key created in the future.
        Date now = new Date(System.currentTimeMillis() - 60_000);
        PGPKeyPair master = new JcaPGPKeyPair(PublicKeyAlgorithmTags.RSA_GENERAL, generator.generateKeyPair(), now);
        PGPKeyPair encryption = new JcaPGPKeyPair(PublicKeyAlgorithmTags.RSA_GENERAL, generator.generateKeyPair(), now);

        PGPSignatureSubpacketGenerator masterFlags = new PGPSignatureSubpacketGenerator();
        // Key flags subpacket for the master's self-certification; false marks the subpacket as
        // non-critical.
        masterFlags.setKeyFlags(false, KeyFlags.SIGN_DATA | KeyFlags.CERTIFY_OTHER);
        PGPSignatureSubpacketGenerator encryptionFlags = new PGPSignatureSubpacketGenerator();
        encryptionFlags.setKeyFlags(false, KeyFlags.ENCRYPT_COMMS | KeyFlags.ENCRYPT_STORAGE);

        // This SHA-1 calculator is used twice: for the ring's secret key checksum and for the S2K
        // hash of the encryptor below.
        PGPDigestCalculator sha1 = new JcaPGPDigestCalculatorProviderBuilder().build().get(HashAlgorithmTags.SHA1);
        // A positive certification binds userId to the master key and is signed with SHA-256. The
        // null argument leaves out unhashed subpackets.
        PGPKeyRingGenerator ringGenerator = new PGPKeyRingGenerator(PGPSignature.POSITIVE_CERTIFICATION, master, userId,
                sha1, masterFlags.generate(), null,
                new JcaPGPContentSignerBuilder(PublicKeyAlgorithmTags.RSA_GENERAL, HashAlgorithmTags.SHA256),
                new JcePBESecretKeyEncryptorBuilder(SymmetricKeyAlgorithmTags.AES_256, sha1).setProvider("BC").build(password.toCharArray()));
        // The encryption flags go into the subkey binding signature, which lets readers pick this
        // subkey and not the master for encryption.
        ringGenerator.addSubKey(encryption, encryptionFlags.generate(), null);

        ByteArrayOutputStream secret = new ByteArrayOutputStream();
        try (ArmoredOutputStream out = new ArmoredOutputStream(secret)) {
            // The secret ring is encoded straight into the armoring stream. Closing that stream
            // writes the armor footer before toByteArray reads the buffer.
            ringGenerator.generateSecretKeyRing().encode(out);
        }
        // The public ring is first encoded to raw bytes and then wrapped by armor.
        return new TestKeys(secret.toByteArray(), armor(ringGenerator.generatePublicKeyRing().getEncoded()));
    }

    /**
     * Wraps raw bytes in ASCII armor. The stream must be closed before the buffer is read, or the
     * footer is missing.
     */
    private static byte[] armor(byte[] data) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ArmoredOutputStream out = new ArmoredOutputStream(bytes)) {
            out.write(data);
        }
        return bytes.toByteArray();
    }
}

/*
 * Builds and reads OpenPGP messages with the Bouncy Castle "BC" provider. Encryption nests the
 * layers in this order: armor, then AES-256 encrypted data, then ZIP compression, then a one-pass
 * signature, the literal data and the closing signature, all streamed through 64 KiB buffers. The
 * file variant first unlocks the key and then writes into a temp file under the cache folder.
 * Decryption unwraps the same layers in reverse: it picks a recipient packet the account has a
 * secret key for and unlocks that key with the password. It then copies the literal data to the
 * caller's stream while feeding the signature check, and finally checks the integrity packet,
 * reporting outcomes as CryptoResult codes rather than exceptions.
 */
package com.meltarix.android.pgp.controller.crypto;

import android.content.Context;
import android.net.Uri;

import com.meltarix.android.pgp.controller.key.KeyManager;
import com.meltarix.android.pgp.exception.PrettyGoodException;
import com.meltarix.android.pgp.model.CryptoResult;
import com.meltarix.android.pgp.model.EncryptUriResult;
import com.meltarix.android.pgp.utils.SecurityProviderHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.SecureRandom;
import java.util.Date;
import java.util.Iterator;
import java.util.Set;

import org.bouncycastle.bcpg.ArmoredOutputStream;
import org.bouncycastle.bcpg.CompressionAlgorithmTags;
import org.bouncycastle.bcpg.HashAlgorithmTags;
import org.bouncycastle.bcpg.SymmetricKeyAlgorithmTags;
import org.bouncycastle.openpgp.PGPCompressedData;
import org.bouncycastle.openpgp.PGPCompressedDataGenerator;
import org.bouncycastle.openpgp.PGPEncryptedData;
import org.bouncycastle.openpgp.PGPEncryptedDataGenerator;
import org.bouncycastle.openpgp.PGPEncryptedDataList;
import org.bouncycastle.openpgp.PGPException;
import org.bouncycastle.openpgp.PGPLiteralData;
import org.bouncycastle.openpgp.PGPLiteralDataGenerator;
import org.bouncycastle.openpgp.PGPOnePassSignature;
import org.bouncycastle.openpgp.PGPOnePassSignatureList;
import org.bouncycastle.openpgp.PGPPrivateKey;
import org.bouncycastle.openpgp.PGPPublicKey;
import org.bouncycastle.openpgp.PGPPublicKeyEncryptedData;
import org.bouncycastle.openpgp.PGPSecretKey;
import org.bouncycastle.openpgp.PGPSignature;
import org.bouncycastle.openpgp.PGPSignatureGenerator;
import org.bouncycastle.openpgp.PGPSignatureList;
import org.bouncycastle.openpgp.PGPUtil;
import org.bouncycastle.openpgp.jcajce.JcaPGPObjectFactory;
import org.bouncycastle.openpgp.operator.jcajce.JcaPGPContentSignerBuilder;
import org.bouncycastle.openpgp.operator.jcajce.JcaPGPContentVerifierBuilderProvider;
import org.bouncycastle.openpgp.operator.jcajce.JcaPGPDigestCalculatorProviderBuilder;
import org.bouncycastle.openpgp.operator.jcajce.JcePBESecretKeyDecryptorBuilder;
import org.bouncycastle.openpgp.operator.jcajce.JcePGPDataEncryptorBuilder;
import org.bouncycastle.openpgp.operator.jcajce.JcePublicKeyDataDecryptorFactoryBuilder;
import org.bouncycastle.openpgp.operator.jcajce.JcePublicKeyKeyEncryptionMethodGenerator;

import timber.log.Timber;

/**
 * OpenPGP encryption (signed, compressed, AES-256 with integrity packet, armored) and decryption
 * with signature check.
 */
public class CryptoManager {

    /**
     * Provider name passed to every JCA/JCE builder below, so each operation runs on the Bouncy
     * Castle provider.
     */
    private static final String PROVIDER = "BC";
    /**
     * 65536 bytes, a power of two. Used for the copy buffers and as the partial-packet buffers of
     * the encrypted and literal streams, so a message of any length streams without its size being
     * known first.
     */
    private static final int BUFFER_SIZE = 1 << 16;

    public CryptoManager() {
        // Runs before any builder is created, so "BC" can be looked up by name in encrypt and
        // decrypt.
        SecurityProviderHelper.installBouncyCastle();
    }

    /**
     * Encrypts the file at path for the public keys and signs it with the secret key. The armored
     * result is written to a new file in the account's cache folder.
     *
     * @throws PrettyGoodException when the password does not unlock the secret key
     */
    public EncryptUriResult encrypt(Context context, String path, Set<PGPPublicKey> publicKeys, PGPSecretKey secretKey,
                                    char[] password, KeyManager keyManager) throws PrettyGoodException, IOException, PGPException {
        // Checked first, since an encrypted packet with no recipient method could not be decrypted
        // by anyone.
        if (publicKeys.isEmpty()) {
            throw new PrettyGoodException("No public key to encrypt for");
        }
        // The key is unlocked before the folder or file exists, so a wrong password fails without
        // leaving an empty temp file behind.
        PGPPrivateKey privateKey = extractPrivateKey(secretKey, password);
        // Each account gets its own folder, e.g. account 5 writes under cache/pgp/5.
        File dir = new File(context.getCacheDir(), "pgp/" + keyManager.getAccountId());
        // mkdirs is tried only when the folder is missing; it returns false for an existing
        // folder, so calling it alone would throw for every file after the first.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        // createTempFile adds a unique part between "encrypted" and ".asc", so two encryptions
        // never write into the same file.
        File output = File.createTempFile("encrypted", ".asc", dir);
        try (InputStream in = new FileInputStream(path); OutputStream out = new FileOutputStream(output)) {
            // The source file's own name is stored in the literal packet; both streams are closed
            // by the try block after the inner encrypt has written the armor footer.
            encrypt(in, new File(path).getName(), out, publicKeys, secretKey, privateKey);
        }
        return new EncryptUriResult(Uri.fromFile(output), 1);
    }

    /**
     * Encrypts the stream for the public keys, signed with the secret key, to an armored stream.
     *
     * @throws PrettyGoodException when the password does not unlock the secret key
     */
    public void encrypt(InputStream in, OutputStream out, Set<PGPPublicKey> publicKeys, PGPSecretKey secretKey,
                        char[] password) throws PrettyGoodException, IOException, PGPException {
        // Stream input has no file name, so the literal packet gets an empty one.
        encrypt(in, "", out, publicKeys, secretKey, extractPrivateKey(secretKey, password));
    }

    /**
     * Each layer's stream writes into the one opened before it, so the bytes read from in come out
     * compressed, signed, encrypted and armored in a single pass.
     */
    private void encrypt(InputStream in, String name, OutputStream out, Set<PGPPublicKey> publicKeys,
                         PGPSecretKey secretKey, PGPPrivateKey privateKey) throws IOException, PGPException {
        // The integrity packet is what lets decrypt detect altered ciphertext; the session key
        // comes from a fresh SecureRandom.
        PGPEncryptedDataGenerator encryptedGenerator = new PGPEncryptedDataGenerator(
                new JcePGPDataEncryptorBuilder(SymmetricKeyAlgorithmTags.AES_256)
                        .setWithIntegrityPacket(true).setSecureRandom(new SecureRandom()).setProvider(PROVIDER));
        // One key-encryption method per recipient, each wrapping the same session key, so any one
        // of the matching private keys decrypts the message.
        for (PGPPublicKey publicKey : publicKeys) {
            encryptedGenerator.addMethod(new JcePublicKeyKeyEncryptionMethodGenerator(publicKey).setProvider(PROVIDER));
        }
        ArmoredOutputStream armored = new ArmoredOutputStream(out);
        OutputStream encryptedOut = encryptedGenerator.open(armored, new byte[BUFFER_SIZE]);
        PGPCompressedDataGenerator compressedGenerator = new PGPCompressedDataGenerator(CompressionAlgorithmTags.ZIP);
        OutputStream compressedOut = compressedGenerator.open(encryptedOut);

        // The signature uses the signing key's own public-key algorithm with SHA-256 as hash.
        PGPSignatureGenerator signatureGenerator = new PGPSignatureGenerator(new JcaPGPContentSignerBuilder(
                secretKey.getPublicKey().getAlgorithm(), HashAlgorithmTags.SHA256).setProvider(PROVIDER));
        // BINARY_DOCUMENT signs the bytes exactly as read, with no line-ending normalization.
        signatureGenerator.init(PGPSignature.BINARY_DOCUMENT, privateKey);
        // The one-pass header must precede the literal data so a reader can hash while streaming;
        // false marks it as the last one-pass signature, not a nested one.
        signatureGenerator.generateOnePassVersion(false).encode(compressedOut);

        PGPLiteralDataGenerator literalGenerator = new PGPLiteralDataGenerator();
        OutputStream literalOut = literalGenerator.open(compressedOut, PGPLiteralData.BINARY, name, new Date(), new byte[BUFFER_SIZE]);
        byte[] buffer = new byte[BUFFER_SIZE];
        int read;
        // Every chunk goes both to the literal packet and to the signature hash, so the signature
        // covers exactly the bytes written.
        while ((read = in.read(buffer)) > 0) {
            literalOut.write(buffer, 0, read);
            signatureGenerator.update(buffer, 0, read);
        }
        // Closing runs inside-out: the literal packet must end before the signature packet is
        // written after it inside the compressed stream, and each outer layer is closed only after
        // its inner ones, otherwise packets would be cut short or the armor footer written too
        // early.
        literalGenerator.close();
        signatureGenerator.generate().encode(compressedOut);
        compressedGenerator.close();
        encryptedOut.close();
        armored.close();
    }

    /**
     * Decrypts a message with the account's private key and writes the plain content to out.
     */
    public CryptoResult decrypt(Context context, InputStream in, OutputStream out, KeyManager keyManager, char[] password) {
        // Without ownSigner, any signer whose public key the account holds can be verified.
        return decrypt(context, in, out, keyManager, password, false);
    }

    /**
     * Decrypts a message with the account's private key and writes the plain content to out. With
     * ownSigner only a signature by one of the account's own private keys counts; any other signer
     * is reported as unknown.
     */
    public CryptoResult decrypt(Context context, InputStream in, OutputStream out, KeyManager keyManager, char[] password,
                                boolean ownSigner) {
        try {
            // getDecoderStream accepts both armored and binary input.
            JcaPGPObjectFactory factory = new JcaPGPObjectFactory(PGPUtil.getDecoderStream(in));
            // The first packet can be something other than the encrypted list, such as a marker
            // packet, so one further object is tried before giving up.
            Object object = factory.nextObject();
            if (!(object instanceof PGPEncryptedDataList)) {
                object = factory.nextObject();
            }
            if (!(object instanceof PGPEncryptedDataList)) {
                return new CryptoResult(CryptoResult.RESULT_ERROR, CryptoResult.SIGNATURE_NONE);
            }
            // The loop stops at the first public-key packet whose key id the account has a secret
            // key for, leaving encryptedData on that packet; packets of other kinds are skipped.
            PGPPublicKeyEncryptedData encryptedData = null;
            PGPSecretKey secretKey = null;
            for (Iterator<PGPEncryptedData> it = ((PGPEncryptedDataList) object).getEncryptedDataObjects(); it.hasNext() && secretKey == null; ) {
                PGPEncryptedData data = it.next();
                if (data instanceof PGPPublicKeyEncryptedData) {
                    encryptedData = (PGPPublicKeyEncryptedData) data;
                    secretKey = keyManager.getSecretKey(context, encryptedData.getKeyID());
                }
            }
            // No recipient packet matched an own key, which also covers a list with no public-key
            // packets at all.
            if (secretKey == null) {
                return new CryptoResult(CryptoResult.RESULT_NO_PRIVATE_KEY, CryptoResult.SIGNATURE_NONE);
            }
            PGPPrivateKey privateKey;
            // Only a failed unlock maps to RESULT_WRONG_PASSWORD; every other failure falls
            // through to RESULT_ERROR.
            try {
                privateKey = extractPrivateKey(secretKey, password);
            } catch (PrettyGoodException e) {
                return new CryptoResult(CryptoResult.RESULT_WRONG_PASSWORD, CryptoResult.SIGNATURE_NONE);
            }
            InputStream clear = encryptedData.getDataStream(
                    new JcePublicKeyDataDecryptorFactoryBuilder().setProvider(PROVIDER).build(privateKey));
            // The whole plaintext is written to out before the integrity check, because verify can
            // only run once the decrypted stream has been read to its end; callers must check the
            // result code before using what was written.
            int signatureStatus = readMessage(context, new JcaPGPObjectFactory(clear), out, keyManager, ownSigner);
            // A message without an integrity packet is reported the same way as one whose check
            // failed, with the signature status still passed on.
            if (!encryptedData.isIntegrityProtected() || !encryptedData.verify()) {
                return new CryptoResult(CryptoResult.RESULT_INTEGRITY_VIOLATED, signatureStatus);
            }
            return new CryptoResult(CryptoResult.RESULT_OK, signatureStatus);
        } catch (IOException | PGPException | RuntimeException e) {
            Timber.e(e, "decrypting failed");
            return new CryptoResult(CryptoResult.RESULT_ERROR, CryptoResult.SIGNATURE_NONE);
        }
    }

    private int readMessage(Context context, JcaPGPObjectFactory factory, OutputStream out, KeyManager keyManager,
                            boolean ownSigner) throws IOException, PGPException {
        // Compression is optional; when present, the factory is replaced by one reading inside the
        // compressed data, and the rest of the method reads from that.
        Object message = factory.nextObject();
        if (message instanceof PGPCompressedData) {
            factory = new JcaPGPObjectFactory(((PGPCompressedData) message).getDataStream());
            message = factory.nextObject();
        }
        PGPOnePassSignature onePassSignature = null;
        PGPPublicKey signer = null;
        if (message instanceof PGPOnePassSignatureList) {
            // Only the first one-pass signature in the list is checked.
            onePassSignature = ((PGPOnePassSignatureList) message).get(0);
            signer = keyManager.getPublicKey(context, onePassSignature.getKeyID());
            // With ownSigner, a signer counts only if the account also holds its secret key; e.g.
            // a message signed by a contact's key, known only as public, gives
            // SIGNATURE_NO_PUBLIC_KEY.
            if (ownSigner && keyManager.getSecretKey(context, onePassSignature.getKeyID()) == null) {
                signer = null;
            }
            // Left uninitialized when the signer is unknown, which is why the update below is
            // guarded by the same test.
            if (signer != null) {
                onePassSignature.init(new JcaPGPContentVerifierBuilderProvider().setProvider(PROVIDER), signer);
            }
            message = factory.nextObject();
        }
        // The PGPException is caught in decrypt and becomes RESULT_ERROR.
        if (!(message instanceof PGPLiteralData)) {
            throw new PGPException("No literal data in message");
        }
        InputStream literal = ((PGPLiteralData) message).getInputStream();
        byte[] buffer = new byte[BUFFER_SIZE];
        int read;
        while ((read = literal.read(buffer)) > 0) {
            out.write(buffer, 0, read);
            if (signer != null) {
                onePassSignature.update(buffer, 0, read);
            }
        }
        // Status order: no one-pass packet gives SIGNATURE_NONE, an unknown signer gives
        // SIGNATURE_NO_PUBLIC_KEY, and only then is the trailing signature read.
        if (onePassSignature == null) {
            return CryptoResult.SIGNATURE_NONE;
        }
        if (signer == null) {
            return CryptoResult.SIGNATURE_NO_PUBLIC_KEY;
        }
        Object signatures = factory.nextObject();
        // The signature list follows the literal data; a missing list and a failed check both give
        // SIGNATURE_MISMATCH.
        if (signatures instanceof PGPSignatureList && onePassSignature.verify(((PGPSignatureList) signatures).get(0))) {
            return CryptoResult.SIGNATURE_VERIFIED;
        }
        return CryptoResult.SIGNATURE_MISMATCH;
    }

    private PGPPrivateKey extractPrivateKey(PGPSecretKey secretKey, char[] password) throws PrettyGoodException, PGPException {
        // Any failure to unlock, whether a wrong password or a key the decryptor cannot read,
        // becomes PrettyGoodException, which decrypt reports as a wrong password.
        try {
            return secretKey.extractPrivateKey(new JcePBESecretKeyDecryptorBuilder(
                    new JcaPGPDigestCalculatorProviderBuilder().setProvider(PROVIDER).build())
                    .setProvider(PROVIDER).build(password));
        } catch (PGPException e) {
            throw new PrettyGoodException("Wrong private key password", e);
        }
    }
}

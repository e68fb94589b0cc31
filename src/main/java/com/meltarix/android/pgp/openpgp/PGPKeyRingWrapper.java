/*
 * Wraps a Bouncy Castle public or secret key ring and adds key lookup, merging of two rings that
 * share a master key, and validity checks for subkeys and user ids. wrap chooses the concrete
 * subclass from the ring's runtime type, and the subclasses supply getKeys, getUserIds and
 * isSecret, which every other method here builds on. mergeWith copies missing keys and new
 * certifications from one ring into the other, using a byte-array set of encoded signatures as
 * shared state so no signature is added twice. isKeyValid and verifyCertificateForUser each keep
 * the newest verified binding or certification and the newest revocation, and accept only when the
 * binding survives.
 */
package com.meltarix.android.pgp.openpgp;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeSet;

import org.bouncycastle.bcpg.PublicKeyAlgorithmTags;
import org.bouncycastle.bcpg.SignatureSubpacketTags;
import org.bouncycastle.bcpg.sig.Exportable;
import org.bouncycastle.bcpg.sig.KeyFlags;
import org.bouncycastle.openpgp.PGPException;
import org.bouncycastle.openpgp.PGPKeyRing;
import org.bouncycastle.openpgp.PGPPublicKey;
import org.bouncycastle.openpgp.PGPPublicKeyRing;
import org.bouncycastle.openpgp.PGPSecretKey;
import org.bouncycastle.openpgp.PGPSecretKeyRing;
import org.bouncycastle.openpgp.PGPSignature;
import org.bouncycastle.openpgp.PGPSignatureList;
import org.bouncycastle.openpgp.PGPUserAttributeSubpacketVector;
import org.bouncycastle.openpgp.operator.jcajce.JcaPGPContentVerifierBuilderProvider;

import timber.log.Timber;

public abstract class PGPKeyRingWrapper {

    private final PGPKeyRing rawKeyRing;
    /**
     * Public key algorithms that can produce signatures; a subkey using one of them needs a
     * verified embedded primary key binding in isKeyValid unless its key flags rule out data
     * signing.
     */
    private static final List<Integer> ALGORITHMS_FOR_SIGNING = Arrays.asList(
            PublicKeyAlgorithmTags.RSA_GENERAL,
            PublicKeyAlgorithmTags.RSA_SIGN,
            PublicKeyAlgorithmTags.DSA,
            PublicKeyAlgorithmTags.ELGAMAL_GENERAL,
            PublicKeyAlgorithmTags.ECDSA
    );

    protected PGPKeyRingWrapper(final PGPKeyRing rawKeyRing) {
        this.rawKeyRing = rawKeyRing;
    }

    public void encode(OutputStream out) throws IOException {
        rawKeyRing.encode(out);
    }

    /**
     * The secret ring type is tested first; any other ring type raises
     * UnsupportedOperationException.
     */
    public static PGPKeyRingWrapper wrap(PGPKeyRing pgpKeyRing) {
        if (pgpKeyRing instanceof PGPSecretKeyRing) {
            return new PGPSecretKeyRingWrapper((PGPSecretKeyRing) pgpKeyRing);
        } else if (pgpKeyRing instanceof PGPPublicKeyRing) {
            return new PGPPublicKeyRingWrapper((PGPPublicKeyRing) pgpKeyRing);
        }
        throw new UnsupportedOperationException("Couldn't wrap key of type " + pgpKeyRing.getClass().getName());
    }

    public abstract boolean isSecret();

    public abstract List<PGPKeyWrapper> getKeys();

    /**
     * Linear scan over getKeys; returns null when no key has the id.
     */
    public PGPKeyWrapper getKeyWrapperById(final long keyId) {
        for (PGPKeyWrapper key : getKeys()) {
            if (key.getKeyId() == keyId) {
                return key;
            }
        }
        return null;
    }

    /**
     * Returns the first key flagged as master; a ring without one raises IllegalStateException.
     */
    public PGPKeyWrapper getMasterKey() {
        for (PGPKeyWrapper key : getKeys()) {
            if (key.isMasterKey()) {
                return key;
            }
        }

        throw new IllegalStateException("No master key found in key ring. This should never happened");
    }

    boolean hasMasterKey() {
        for (PGPKeyWrapper key : getKeys()) {
            if (key.isMasterKey()) {
                return true;
            }
        }
        return false;
    }

    /**
     * returns valid user ids. */
    public abstract List<String> getUserIds();

    /**
     * A ring counts as "private" as soon as any one of its keys reports that type.
     */
    public String getType() {
        for (PGPKeyWrapper key : getKeys()) {
            if ("private".equals(key.getType())) {
                return "private";
            }
        }
        return "public";
    }

    /**
     * Returns this unchanged when the other ring is null or its master key differs by id or by
     * encoded fingerprint. Otherwise a secret ring absorbs the public ring's data; when this ring
     * is public, it is merged into the other ring instead.
     */
    public PGPKeyRingWrapper mergeWith( final PGPKeyRingWrapper secondKeyRing) {
        if (secondKeyRing == null) {
            return this;
        } else if (getMasterKey().getKeyId()!= secondKeyRing.getMasterKey().getKeyId() ||
                !getMasterKey().getFingerprintEncoded().equals(secondKeyRing.getMasterKey().getFingerprintEncoded())) {
            return this;
        }
        try {
            PGPKeyRing mergeIn;
            PGPKeyRing mergeInto;
            if (isSecret()) {
                mergeInto = this.rawKeyRing;
                mergeIn = secondKeyRing.rawKeyRing;
            } else {
                mergeInto = secondKeyRing.rawKeyRing;
                mergeIn = this.rawKeyRing;
            }
            // Both master keys passed the id check above, so this id is also the other ring's
            // master key id.
            final long masterKeyId = getMasterKey().getKeyId();
            // Seeded with every signature already in the target ring, and shared by all three
            // merge helpers, so a certification is added at most once.
            final Set<byte[]> existingCerts = collectExistingCertificates(mergeInto);
            Iterator<PGPPublicKey> keyIt = mergeIn.getPublicKeys();
            while(keyIt.hasNext()) {
                PGPPublicKey mergeInKey = keyIt.next();
                PGPPublicKey mergeIntoKey = mergeInto.getPublicKey(mergeInKey.getKeyID());
                // The key is missing in the target. When both rings are secret, the whole secret
                // key is copied. Otherwise the public key is inserted. On a secret target ring,
                // replacePublicKey finds no secret key with that id and returns the ring
                // unchanged.
                if (mergeIntoKey == null) {
                    if(isSecret() && secondKeyRing.isSecret()) {
                        final PGPSecretKey secretKey = ((PGPSecretKeyRing) mergeIn).getSecretKey(mergeInKey.getKeyID());
                        mergeInto = PGPSecretKeyRing.insertSecretKey((PGPSecretKeyRing) mergeInto, secretKey);
                    } else {
                        mergeInto = replacePublicKey(mergeInto, mergeInKey);
                    }
                    continue;
                }

                // The helpers return the reference they were given when nothing was added, so the
                // reference comparison below rebuilds the ring only when certifications were
                // actually merged.
                PGPPublicKey mergedKey = mergeKeyCertificates(mergeIntoKey, mergeInKey, existingCerts, masterKeyId);
                if (!mergeInKey.isMasterKey()) {
                    if (mergedKey != mergeIntoKey) {
                        mergeInto = replacePublicKey(mergeInto, mergedKey);
                    }
                    continue;
                }
                // Only the master key carries user ids and user attributes, so only it gets their
                // certifications merged.
                mergedKey = mergeUserCertificates(mergedKey, mergeInKey, existingCerts, masterKeyId);
                mergedKey = mergeAttributeCerts(mergedKey, mergeInKey, existingCerts, masterKeyId);
                if (mergedKey != mergeIntoKey) {
                    mergeInto = replacePublicKey(mergeInto, mergedKey);
                }
            }

            // Re-wrapping picks the wrapper type that matches the resulting ring, which may differ
            // from this one's type.
            return wrap(mergeInto);
        } catch (IOException e) {
            Timber.w(e, "couldn't merge keys, return original one");
            // An IOException while encoding signatures abandons the whole merge, so the caller
            // gets this ring unchanged.
            return this;
        }
    }

    /**
     * Merges only direct key signatures (see getKeySignatures), not those tied to user ids or
     * attributes.
     */
    private PGPPublicKey mergeKeyCertificates(PGPPublicKey mergeIntoKey, PGPPublicKey from, Set<byte[]> existingCerts, long masterKeyId) throws IOException {
        for (Iterator<PGPSignature> sigIt = getKeySignatures(from); sigIt.hasNext(); ) {
            PGPSignature sig = sigIt.next();
            if (shouldApplyCertificate(sig, existingCerts, masterKeyId)) {
                mergeIntoKey = PGPPublicKey.addCertification(mergeIntoKey, sig);
            }
        }
        return mergeIntoKey;
    }

    private PGPPublicKey mergeUserCertificates(PGPPublicKey mergeIntoKey, PGPPublicKey fromKey, Set<byte[]> existingCerts, long masterKeyId) throws IOException {
        for (Iterator<byte[]> userIt = fromKey.getRawUserIDs(); userIt.hasNext(); ) {
            byte[] user = userIt.next();
            Iterator<PGPSignature> sigIt = fromKey.getSignaturesForID(user);
            // A user id without signatures yields no iterator here, so it is skipped.
            if (sigIt == null){
                continue;
            }
            while(sigIt.hasNext()) {
                PGPSignature sig = sigIt.next();
                if (shouldApplyCertificate(sig, existingCerts, masterKeyId)) {
                    mergeIntoKey = PGPPublicKey.addCertification(mergeIntoKey, user, sig);
                }
            }
        }
        return mergeIntoKey;
    }

    private PGPPublicKey mergeAttributeCerts(PGPPublicKey mergeIntoKey, PGPPublicKey fromKey, Set<byte[]> existingCerts, long masterKeyId) throws IOException {
        for (Iterator userAttrIt = fromKey.getUserAttributes(); userAttrIt.hasNext(); ) {
            PGPUserAttributeSubpacketVector vector = (PGPUserAttributeSubpacketVector) userAttrIt.next();

            Iterator<PGPSignature> sigIt = fromKey.getSignaturesForUserAttribute(vector);
            if (sigIt == null){
                continue;
            }
            while(sigIt.hasNext()) {
                PGPSignature sig = sigIt.next();
                if (shouldApplyCertificate(sig, existingCerts, masterKeyId)) {
                    mergeIntoKey = PGPPublicKey.addCertification(mergeIntoKey, vector, sig);
                }
            }
        }
        return mergeIntoKey;
    }

    /**
     * deal wit explicitly added certs with secret keys, see
     * {@link org.bouncycastle.openpgp.PGPPublicKeyRing#insertPublicKey(PGPPublicKeyRing, PGPPublicKey) insertPublicKey}
     * @throws IOException is thrown if something went wrong by reading from PGPSignature
     * */
    private boolean shouldApplyCertificate(PGPSignature currentCert, Set<byte[]> existingCerts, long ourMasterKeyId) throws IOException {
        //noinspection deprecation
        final long certKeyId = currentCert.getKeyID();
        // When this wrapper is secret, only certifications issued by our own master key are merged
        // and third-party ones are dropped. This uses this ring's isSecret, not the target's.
        if (certKeyId != ourMasterKeyId && isSecret()) {
            return false;
        }
        byte[] certData = currentCert.getEncoded();

        // Adding to existingCerts is a side effect, so a later copy of the same encoded signature,
        // from any key or user id, is rejected.
        if (existingCerts.contains(certData)) {
            return false;
        } else {
            existingCerts.add(certData);
            return true;
        }
    }

    /**
     * Gathers the encoded form of every signature on every public key of the target ring.
     */
    private Set<byte[]> collectExistingCertificates(final PGPKeyRing mergeInto) throws IOException {
        Set<byte[]> existingCertData = createCertificatesSet();
        for (Iterator<PGPPublicKey> keys = mergeInto.getPublicKeys(); keys.hasNext(); ) {
            for (Iterator<PGPSignature> signIt = keys.next().getSignatures(); signIt.hasNext(); ) {
                existingCertData.add(signIt.next().getEncoded());
            }
        }
        return existingCertData;
    }

    /**
     * byte[] uses identity equals and hashCode, so a hash set would never match equal contents;
     * this TreeSet compares contents instead. Shorter arrays sort first, and equal-length arrays
     * compare byte by byte as unsigned values. For example {0x01} precedes {0xFF} because 1 < 255,
     * and {0x00,0x00} follows {0x05} because it is longer.
     */
    private Set<byte[]> createCertificatesSet() {
        return new TreeSet<>(
                new Comparator<byte[]>() {
                    public int compare(byte[] o1,byte[] o2) {
                        if (o1.length == o2.length) {
                            for (int i = 0; i != o1.length; i++) {
                                if (o1[i] != o2[i]) {
                                    return (o1[i] & 0xff) < (o2[i] & 0xff) ? -1 : 1;
                                }
                            }

                            return 0;
                        } else {
                            return o1.length < o2.length ? -1 : 1;
                        }
                    }
                }
        );
    }

    /**
     * Returns an iterator of the signatures on this key directly, special
     * handling of signatures included in key certificates.
     * <p>
     * The iterator is empty if no direct signatures exist.</p>
     *
     * @return Iterator for signatures
     */
    private Iterator<PGPSignature> getKeySignatures(PGPPublicKey pgpPublicKey) throws IOException {
        // Direct signatures are all signatures on the key minus those also attached to one of its
        // user ids or user attributes, matched by encoded bytes.
        List<PGPSignature> direct = new ArrayList<>();
        // Encoded bytes stand in for signature identity, because the same signature can appear
        // under both the key's full signature list and a user id or attribute.
        Set<byte[]> certDataSet = createCertificatesSet();

        for (Iterator<byte[]> userIt = pgpPublicKey.getRawUserIDs(); userIt.hasNext(); ) {
            Iterator<PGPSignature> sIt = pgpPublicKey.getSignaturesForID(userIt.next());
            while(sIt.hasNext()) {
                certDataSet.add(sIt.next().getEncoded());
            }
        }

        for (Iterator userAttrIt = pgpPublicKey.getUserAttributes(); userAttrIt.hasNext(); ) {
            Iterator<PGPSignature> sIt = pgpPublicKey.getSignaturesForUserAttribute(
                    (PGPUserAttributeSubpacketVector) userAttrIt.next());
            while(sIt != null && sIt.hasNext()) {
                certDataSet.add(sIt.next().getEncoded());
            }
        }

        for (Iterator<PGPSignature> it = pgpPublicKey.getSignatures(); it.hasNext(); ) {
            PGPSignature sig = it.next();
            if (!certDataSet.contains(sig.getEncoded())) {
                direct.add(sig);
            }
        }

        return direct.iterator();
    }

    /**
     * tries to replace the current/old public key from key ring by the new one that
     * has been merged with consistency keys and certs.
     * @param publicKeyRing unmodified keyring
     * @param myPublicKey modified/merged key with consistency keys
     * @return keyring with new or old publickey
     * */
    private static PGPKeyRing replacePublicKey(PGPKeyRing publicKeyRing, PGPPublicKey myPublicKey) {
        // For a public ring, insertPublicKey replaces the key with the same id, or adds it when
        // absent.
        if (publicKeyRing instanceof PGPPublicKeyRing) {
            return PGPPublicKeyRing.insertPublicKey((PGPPublicKeyRing) publicKeyRing, myPublicKey);
        }

        PGPSecretKeyRing secKeyRing = (PGPSecretKeyRing) publicKeyRing;
        PGPSecretKey secKey = secKeyRing.getSecretKey(myPublicKey.getKeyID());
        // A secret ring holding no secret key for this id is returned as is, so public-only keys
        // are not added to secret rings.
        if (null == secKey) {
            return publicKeyRing;
        }
        secKey = PGPSecretKey.replacePublicKey(secKey, myPublicKey);
        return PGPSecretKeyRing.insertSecretKey(secKeyRing, secKey);
    }

    /**
     * Master keys of version 4 or later are accepted without checking their signatures. A subkey
     * is valid only if a verified binding from the master key exists and no later verified
     * revocation stands. Signatures are walked in ring order, but the outcome depends only on
     * creation times.
     */
    boolean isKeyValid(PGPPublicKey pgpKey, PGPKeyWrapper masterKey) {
        if (pgpKey.getVersion() < 4) {
            // only consider keys, that have certificates introduced in
            // OpenPGP RFC-4880
            return false;
        }

        if (pgpKey.isMasterKey()) {
            return true;
        }

        // signatures created later than tomorrow are not accepted
        //noinspection SpellCheckingInspection
        final Calendar tomorrowC = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        //noinspection MagicNumber
        tomorrowC.add(Calendar.DAY_OF_YEAR, 1);
        // The cutoff is one day after now in UTC, so a signature dated up to a day ahead still
        // passes.
        final Date tomorrow = tomorrowC.getTime();

        int signatureType;

        final Iterator<PGPSignature> keySignatures = pgpKey.getSignatures();
        PGPSignature validCertificate = null;
        PGPSignature newestDeactivating = null;
        Date keyCreationDate = pgpKey.getCreationTime();
        while (keySignatures.hasNext()) {
            PGPSignature keySig = keySignatures.next();
            signatureType = keySig.getSignatureType();

            // Signatures that are not from the master key, are of the wrong type, are
            // future-dated, predate the key, or are marked non-exportable are dropped before any
            // costly verification.
            if (// only take master key signature as certification
                keySig.getKeyID() != masterKey.getKeyId() ||
                // test for matching signature types
                (signatureType != PGPSignature.SUBKEY_BINDING &&
                 signatureType != PGPSignature.SUBKEY_REVOCATION) ||
                // reject keys, that have a signature creation date after tomorrow
                keySig.getCreationTime().after(tomorrow) ||
                // signature can not be older than key
                keySig.getCreationTime().before(keyCreationDate) ||
                // reject keys with signatures which are marked as "non exportable"
                (keySig.getHashedSubPackets()!=null &&
                 keySig.getHashedSubPackets().hasSubpacket(SignatureSubpacketTags.EXPORTABLE) &&
                 !((Exportable) (keySig.getHashedSubPackets()).getSubpacket(SignatureSubpacketTags.EXPORTABLE)).isExportable())
            ) {
                // fast reject able signatures
                continue;
            }

            if(signatureType == PGPSignature.SUBKEY_BINDING) {
                boolean hasEmbeddedSignature = false;
                boolean verified = false;
                try {
                    // "BC" selects the Bouncy Castle JCA provider by name, so that provider has to
                    // be registered for init to succeed.
                    JcaPGPContentVerifierBuilderProvider provider = new JcaPGPContentVerifierBuilderProvider();
                    provider.setProvider("BC");
                    keySig.init(provider,
                            masterKey.getPublicKey());
                    // The master key must have signed over itself plus this subkey for the binding
                    // to count.
                    verified = keySig.verifyCertification(masterKey.getPublicKey(), pgpKey);
                } catch (PGPException e) {
                    Timber.w(e, "unable to verify signature");
                    continue;
                }
                if(!verified) {
                    // go to next signature
                    continue;
                }

                // a subkey, which may be used for signing data, needs a valid
                // embedded primary key binding signature, see RFC-4880,
                // Section 5.2.3.21 and Section 5.2.3.26
                if (ALGORITHMS_FOR_SIGNING.contains(pgpKey.getAlgorithm()) &&
                        (keySig.getHashedSubPackets() == null ||
                         !keySig.getHashedSubPackets().hasSubpacket(SignatureSubpacketTags.KEY_FLAGS) ||
                         (((KeyFlags) (keySig.getHashedSubPackets()).getSubpacket(SignatureSubpacketTags.KEY_FLAGS)).getFlags()
                                 & KeyFlags.SIGN_DATA) == KeyFlags.SIGN_DATA)) {
                    // The embedded primary key binding is signed by the subkey itself, so it is
                    // initialised with pgpKey but covers the master and subkey pair. The loop
                    // stops at the first embedded binding that fails to verify. If an earlier one
                    // already passed, hasEmbeddedSignature stays true.
                    if (keySig.getUnhashedSubPackets() != null) {
                        try {
                            PGPSignatureList embeddedSignatures = keySig.getUnhashedSubPackets().getEmbeddedSignatures();
                            for(int i=0; i < embeddedSignatures.size(); i++) {
                                PGPSignature embeddedSig = embeddedSignatures.get(i);
                                if (embeddedSig.getSignatureType() == PGPSignature.PRIMARYKEY_BINDING) {
                                    JcaPGPContentVerifierBuilderProvider provider = new JcaPGPContentVerifierBuilderProvider();
                                    provider.setProvider("BC");
                                    embeddedSig.init(provider,
                                            pgpKey);
                                    if (!embeddedSig.verifyCertification(masterKey.getPublicKey(), pgpKey)) {
                                        break;
                                    }
                                    hasEmbeddedSignature = true;
                                }
                            }
                        } catch (Exception e) {
                            Timber.w(e, "unable to check embedded signature");
                            continue;
                        }
                    }
                    // A signing-capable subkey without a verified embedded binding gets no credit
                    // from this binding signature.
                    if (!hasEmbeddedSignature) {
                        // reject the key, if it has NOT a valid embedded signature
                        continue;
                    }
                }

                // a binding signature older than the already accepted one is ignored
                if (validCertificate != null &&
                        keySig.getCreationTime().before(validCertificate.getCreationTime())) {
                    continue;
                }
                // a newer binding signature overrides an older revocation
                if (newestDeactivating != null &&
                        keySig.getCreationTime().after(newestDeactivating.getCreationTime())) {
                    newestDeactivating = null;
                }
                // Worked order: a revocation at t=5 is seen first and recorded; a binding at t=10
                // then clears it as newer. The key is valid. With a revocation at t=20 instead,
                // the t=10 binding does not clear it, and the key is invalid.
                validCertificate = keySig;
            } else if(signatureType == PGPSignature.SUBKEY_REVOCATION) {

                boolean verified = false;
                try {
                    JcaPGPContentVerifierBuilderProvider provider = new JcaPGPContentVerifierBuilderProvider();
                    provider.setProvider("BC");
                    keySig.init(provider,
                            masterKey.getPublicKey());
                    // A revocation goes through the same master-key verification as a binding
                    // before it can count.
                    verified = keySig.verifyCertification(masterKey.getPublicKey(), pgpKey);
                } catch (PGPException e) {
                    Timber.w(e, "unable to verify signature");
                    continue;
                }
                if(!verified) {
                    // go to next signature
                    continue;
                }

                // a revocation older than the accepted binding signature is ignored
                if (validCertificate != null &&
                        validCertificate.getCreationTime().after(keySig.getCreationTime())) {
                    // With a binding and a revocation that have equal creation times, neither
                    // check discards the revocation, so equal times mean the subkey is revoked.
                    continue;
                }
                // a revocation older than the already seen one is ignored
                if (newestDeactivating != null &&
                        newestDeactivating.getCreationTime().after(keySig.getCreationTime())) {
                    continue;
                }
                newestDeactivating = keySig;
            }
        }
        // Valid only when some binding was accepted and no revocation outlived it; a subkey with
        // no accepted binding is invalid.
        return validCertificate != null && newestDeactivating == null;
    }

    /**
     * getUserIds comes from the subclass and holds only verified user ids, so a ring whose ids all
     * fail verification is invalid.
     */
    public boolean isValid() {
        return !getKeys().isEmpty() &&
                // has to be a master key to form a valid public key
                hasMasterKey() &&
                // is not valid without any valid user id
                !getUserIds().isEmpty();
    }

    /**
     * Mutates the caller's list: it is cleared only once a master key is found, then filled with
     * that key's verified user ids. Only the first master key in ring order is used. With no
     * master key, the list is left untouched and IllegalStateException is thrown.
     */
    PGPPublicKeyWrapper fillUserIdsAndGetMasterKey(PGPKeyRing publicKeyRing, List<String> userIds) {
        for (Iterator<PGPPublicKey> it = publicKeyRing.getPublicKeys(); it.hasNext(); ) {
            PGPPublicKey pgpPublicKey = it.next();
            if (!pgpPublicKey.isMasterKey()) {
                continue;
            } else {
                // reinitialize the userIds
                userIds.clear();
            }
            for (Iterator<String> id = pgpPublicKey.getUserIDs(); id.hasNext(); ) {
                String userId = id.next();
                if (verifyCertificateForUser(userId, pgpPublicKey)) {
                    userIds.add(userId);
                }
            }
            return PGPPublicKeyWrapper.wrapPGPMasterKey(pgpPublicKey);
        }
        throw new IllegalStateException("No master key found in key ring. This should never happened");
    }

    /**
     * A user id counts only through self-certifications made by this same key (signingKeyId must
     * equal the key's own id). Certifications from other keys are ignored even when they are
     * valid.
     */
    private boolean verifyCertificateForUser(String userId, PGPPublicKey pgpPublicKey) {
        PGPSignature newestGeneric = null;
        PGPSignature newestWithoutAttributeLabeled = null;
        Iterator signaturesForId = pgpPublicKey.getSignaturesForID(userId);
        PGPSignature signature;
        //noinspection SpellCheckingInspection
        final Calendar tomorrowC = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        //noinspection MagicNumber
        tomorrowC.add(Calendar.DAY_OF_YEAR, 1);
        final Date tomorrow = tomorrowC.getTime();

        int signatureType;
        long masterKeyId = pgpPublicKey.getKeyID();
        if (signaturesForId!=null) {

            while (signaturesForId.hasNext()) {
                signature = (PGPSignature) signaturesForId.next();
                long signingKeyId = signature.getKeyID();
                signatureType = signature.getSignatureType();
                // Accepted types are the four certification levels plus certification revocation.
                // Future-dated, non-exportable or foreign-issued signatures are skipped before
                // verification.
                if ((signatureType != PGPSignature.DEFAULT_CERTIFICATION &&
                        signatureType != PGPSignature.NO_CERTIFICATION &&
                        signatureType != PGPSignature.CASUAL_CERTIFICATION &&
                        signatureType != PGPSignature.POSITIVE_CERTIFICATION &&
                        signatureType != PGPSignature.CERTIFICATION_REVOCATION) ||
                        // reject keys, that have a signature creation date after tomorrow
                        signature.getCreationTime().after(tomorrow) ||
                        (signature.getHashedSubPackets() != null &&
                                signature.getHashedSubPackets().hasSubpacket(SignatureSubpacketTags.EXPORTABLE) &&
                                !((Exportable) (signature.getHashedSubPackets()).getSubpacket(SignatureSubpacketTags.EXPORTABLE)).isExportable()
                        ) || signingKeyId != masterKeyId
                ) {
                    // skip all signatures, which are in wrong format
                    continue;
                }

                boolean verified;
                 try {
                     JcaPGPContentVerifierBuilderProvider provider = new JcaPGPContentVerifierBuilderProvider();
                     provider.setProvider("BC");
                     signature.init(provider, pgpPublicKey);

                     // Verification covers the user id string bound to this key, with the key
                     // itself as signer.
                     verified = signature.verifyCertification(userId, pgpPublicKey);
                 } catch (PGPException e) {
                     Timber.w(e, "unable to verify signature");
                     continue;
                 }
                 if(!verified) {
                     continue;
                 }

                 // A revocation is ignored when a newer certification exists, or when an already
                 // kept revocation is at least as new. For example, with a certification at t=10
                 // and a revocation at t=10, the revocation is kept and the id is rejected.
                 if(signatureType == PGPSignature.CERTIFICATION_REVOCATION) {
                     // a revocation only counts, if it is not older than the newest certification
                     // and newer than the already seen revocation
                     if ((newestGeneric != null && newestGeneric.getCreationTime().after(signature.getCreationTime())) ||
                             (newestWithoutAttributeLabeled != null && !newestWithoutAttributeLabeled.getCreationTime().before(signature.getCreationTime()))) {
                         continue;
                     }
                     newestWithoutAttributeLabeled = signature;
                 } else {
                     // Only the newest certification is kept; one with an equal creation time does
                     // not replace it.
                     if (newestGeneric == null || newestGeneric.getCreationTime().before(signature.getCreationTime())) {
                         newestGeneric = signature;
                     }
                     // a newer certification overrides an older revocation
                     if (newestWithoutAttributeLabeled != null && newestWithoutAttributeLabeled.getCreationTime().before(newestGeneric.getCreationTime())) {
                         newestWithoutAttributeLabeled = null;
                     }
                 }
            }
        }
        // True only when some certification verified and no revocation still stands; a user id
        // with no signatures is false.
        return (newestGeneric != null && newestWithoutAttributeLabeled == null);
    }

}

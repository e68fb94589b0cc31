/*
 * read decodes armored or binary input and walks the PGP objects in it. It keeps each PGPKeyRing
 * that wraps and passes isValid, and logs the ones it skips. The kept rings keep their order from
 * the file and are exposed only through an unmodifiable view.
 */
package com.meltarix.android.pgp.openpgp;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bouncycastle.openpgp.PGPKeyRing;
import org.bouncycastle.openpgp.PGPUtil;
import org.bouncycastle.openpgp.jcajce.JcaPGPObjectFactory;

import com.meltarix.android.pgp.utils.SecurityProviderHelper;

import timber.log.Timber;

/**
 * The key rings read from a key file, armored or binary. Rings without a usable master key or
 * without a verified user id are left out.
 */
public class PGPKeyRingCollectionWrapper {

    private final List<PGPKeyRingWrapper> keyRings;

    private PGPKeyRingCollectionWrapper(List<PGPKeyRingWrapper> keyRings) {
        this.keyRings = keyRings;
    }

    public static PGPKeyRingCollectionWrapper read(InputStream inputStream) throws IOException {
        // Installs the BouncyCastle provider before the JCA object factory below uses it.
        SecurityProviderHelper.installBouncyCastle();
        List<PGPKeyRingWrapper> rings = new ArrayList<>();
        // getDecoderStream detects ASCII armor and strips it, so both key file forms read the same
        // way.
        JcaPGPObjectFactory factory = new JcaPGPObjectFactory(PGPUtil.getDecoderStream(inputStream));
        Object object;
        // nextObject returns null at the end of the data. An IOException on malformed data
        // propagates, and the rings read so far are dropped with it.
        while ((object = factory.nextObject()) != null) {
            // Non-key objects are logged and skipped rather than ending the read.
            if (!(object instanceof PGPKeyRing)) {
                Timber.w("Skipping %s in key file", object.getClass().getSimpleName());
                continue;
            }
            try {
                // wrap throws IllegalStateException for a ring without a master key. A ring that
                // fails isValid is dropped without a log.
                PGPKeyRingWrapper ring = PGPKeyRingWrapper.wrap((PGPKeyRing) object);
                if (ring.isValid()) {
                    rings.add(ring);
                }
            } catch (IllegalStateException e) {
                Timber.w(e, "Skipping key ring without master key");
            }
        }
        return new PGPKeyRingCollectionWrapper(rings);
    }

    public List<PGPKeyRingWrapper> getKeyRings() {
        // Returned as a read-only view, so callers cannot change the list held here.
        return Collections.unmodifiableList(keyRings);
    }
}

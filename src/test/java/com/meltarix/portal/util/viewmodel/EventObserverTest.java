package com.meltarix.portal.util.viewmodel;

import static org.junit.Assert.assertEquals;

import androidx.lifecycle.MutableLiveData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventObserverTest {

    @Test
    public void passesEachEventOnOnce() {
        final MutableLiveData<Event<String>> liveData = new MutableLiveData<>();
        final List<String> handled = new ArrayList<>();
        final Event<String> first = new Event<>("first");
        liveData.setValue(first);

        liveData.observeForever(new EventObserver<>(handled::add));
        // A second observer (e.g. after a configuration change) is handed the same events again.
        liveData.observeForever(new EventObserver<>(handled::add));
        liveData.setValue(new Event<>(null));
        liveData.setValue(new Event<>("second"));

        // Each event reaches one observer once; the second observer and the null content get nothing.
        assertEquals(java.util.Arrays.asList("first", "second"), handled);
    }
}

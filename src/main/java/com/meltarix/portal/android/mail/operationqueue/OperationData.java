package com.meltarix.portal.android.mail.operationqueue;

import java.io.Serializable;

/**
 * Payload of a queued operation. It is stored serialized, so it must hold only serializable
 * values.
 */
public interface OperationData extends Serializable {
}

/*
 * Defines how a name dialog reports its outcome. A receiver gets one of three refusal callbacks,
 * or it gets the accepted name through onRename or onCreateFolder. When no receiver is attached,
 * the same outcome travels as an Event whose type constant selects the case and whose resId and
 * name carry the data.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils;

/**
 * Receiver of the name dialog (new folder, rename): the checked name, or why it was refused.
 */
public interface NameDialogCallback {

    void onNameIsNull();

    void onNameNotValid();

    void onNameTooLong();

    void onRename(String id, String newName);

    boolean onCreateFolder(String newDirectoryName, String parentResourceUri);

    /**
     * Posted on the event bus when the dialog has no direct receiver. Types: 1 name null,
     * 2 name not valid, 3 rename, 4 create folder, 5 name too long.
     */
    class Event {
        public static final int TYPE_NAME_NULL = 1;
        public static final int TYPE_NAME_NOT_VALID = 2;
        public static final int TYPE_RENAME = 3;
        public static final int TYPE_CREATE_FOLDER = 4;
        public static final int TYPE_NAME_TOO_LONG = 5;

        /**
         * One of the TYPE_ constants; the class itself does not check the value.
         */
        private final int type;
        private final String resId;
        private final String name;

        public Event(int type, String resId, String name) {
            this.type = type;
            this.resId = resId;
            this.name = name;
        }

        public int getType() {
            return type;
        }

        public String getResId() {
            return resId;
        }

        public String getName() {
            return name;
        }
    }
}

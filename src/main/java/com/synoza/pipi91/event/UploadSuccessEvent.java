/*
 * Empty marker event with no fields, so its type is the whole signal.
 */
package com.synoza.pipi91.event;

public class UploadSuccessEvent {
    public UploadSuccessEvent() {
    }
}

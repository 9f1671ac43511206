/*
 * Event object carrying one public int position, set in the constructor but still writable
 * afterwards.
 */
package com.synoza.pipi91.event;

public class DeletePhotoSuccess {
    public int position;

    public DeletePhotoSuccess(int position) {
        this.position = position;
    }
}

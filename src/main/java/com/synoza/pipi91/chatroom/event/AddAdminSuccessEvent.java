/*
 * Empty final class; an instance carries no data beyond its type.
 */
package com.synoza.pipi91.chatroom.event;

public final class AddAdminSuccessEvent {
}

/*
 * Empty class with no fields or methods, so its instances carry only their type.
 */
package com.synoza.pipi91.entity;

public class RoomInfo {
}

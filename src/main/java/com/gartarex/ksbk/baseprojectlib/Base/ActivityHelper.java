package com.gartarex.ksbk.baseprojectlib.Base;

/**
 * Helper object every BaseActivity holds; the activities call nothing on it yet.
 */
public class ActivityHelper {
}

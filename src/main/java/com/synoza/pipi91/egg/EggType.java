/*
 * Maps the server's integer egg status to the normal or super egg; valueOf(int) returns null for
 * any other value.
 */
package com.synoza.pipi91.egg;

public enum EggType {
    NORMAR(0),
    SUPER(1);

    private int type;

    EggType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * Linear search over the two constants; for example, 1 gives SUPER and 2 gives null.
     */
    public static EggType valueOf(int type) {
        for (int i = 0; i < EggType.values().length; i++) {
            if (EggType.values()[i].getType() == type)
                return EggType.values()[i];
        }

        return null;
    }
}

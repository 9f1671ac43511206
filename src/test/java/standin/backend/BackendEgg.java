package standin.backend;

import java.util.Random;

/** For the egg test: the egg area's data, and its dice set so that the next break wins a prize. */
public final class BackendEgg {
    private final EggArea area;

    public BackendEgg(Backend backend) {
        EggArea found = null;
        for (Backend.Area a : backend.areas) {
            if (a instanceof EggArea) {
                found = (EggArea) a;
            }
        }
        area = found;
    }

    /** The next draw gives a prize (the dice are seeded to one that does not start with a miss). */
    public void winNext() {
        for (long seed = 1; ; seed++) {
            area.random = new Random(seed);
            if (!"0".equals(area.draw()[0])) {
                area.random = new Random(seed);
                return;
            }
        }
    }

    /** "hammers N bag {giftId=count}". */
    public String of(String userId) {
        return "hammers " + area.hammers.getOrDefault(userId, 0) + " bag " + area.bags.getOrDefault(userId, new java.util.LinkedHashMap<>());
    }
}

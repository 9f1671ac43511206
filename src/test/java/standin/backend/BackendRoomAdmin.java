package standin.backend;

import java.util.ArrayList;
import java.util.List;

/** For the room admin tests: reads the room admin area's data in the backend stand-in, as a server's database would show it. */
public final class BackendRoomAdmin {
    private final Backend backend;

    public BackendRoomAdmin(Backend backend) {
        this.backend = backend;
    }

    private RoomsArea.Room room(String roomId) {
        return backend.rooms.rooms.get(roomId);
    }

    /**
     * Returns the first RoomAdminArea in the backend's list of areas.
     */
    private RoomAdminArea area() {
        for (Backend.Area area : backend.areas) {
            if (area instanceof RoomAdminArea) {
                return (RoomAdminArea) area;
            }
        }
        throw new IllegalStateException("no room admin area");
    }

    public String admins(String roomId) {
        return room(roomId).admins.toString();
    }

    /** "members [..] shutup [..] gag false closed false". */
    public String moderation(String roomId) {
        RoomAdminArea.State state = area().state(room(roomId));
        return "members " + room(roomId).members + " shutup " + state.shutUp + " gag " + state.gagged + " closed " + state.closed;
    }

    /** The seats' voice: "userId:voice" of each taken seat. */
    public String voices(String roomId) {
        List<String> voices = new ArrayList<>();
        for (RoomsArea.Seat seat : room(roomId).seats) {
            // Status 2 counts as a taken seat, per the method's comment; seats with any other
            // status are left out of the list.
            if (seat.status == 2) {
                voices.add(seat.userId + ":" + seat.voiceStatus);
            }
        }
        return voices.toString();
    }

    public boolean blacklisted(String userId, String otherId) {
        for (Backend.Area area : backend.areas) {
            if (area instanceof ReportArea) {
                // Answers from the first ReportArea found. A user with no blacklist gets an empty
                // set, so the answer is false rather than a NullPointerException.
                return ((ReportArea) area).blacklists.getOrDefault(userId, java.util.Collections.emptySet()).contains(otherId);
            }
        }
        throw new IllegalStateException("no report area");
    }

    /** "name|tag|type|background|locked|password". */
    public String settings(String roomId) {
        RoomsArea.Room room = room(roomId);
        // The tag is shown by its title from RoomsArea.tagTitle, not by its raw id.
        return room.name + "|" + RoomsArea.tagTitle(room.tagId) + "|" + room.roomType + "|" + room.background + "|" + room.locked + "|" + room.password;
    }

    public String texts(String roomId) {
        return room(roomId).reception + "|" + room(roomId).playIntroductions;
    }

    /** "status hearts {from=to} published [..]". */
    public String game(String roomId) {
        RoomAdminArea.State state = area().state(room(roomId));
        return state.gameStatus + " hearts " + state.hearts + " published " + state.published;
    }
}

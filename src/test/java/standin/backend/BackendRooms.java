package standin.backend;

import java.util.ArrayList;
import java.util.List;

/** For the room tests: reads the rooms area's data in the backend stand-in, as a server's database would show it. */
public final class BackendRooms {
    private final Backend backend;

    public BackendRooms(Backend backend) {
        this.backend = backend;
    }

    /** "name|tag|owner|[members]" of the room, or null when there is none. */
    public String describe(String roomId) {
        RoomsArea.Room room = backend.rooms.rooms.get(roomId);
        return room == null ? null : room.name + "|" + RoomsArea.tagTitle(room.tagId) + "|" + room.ownerId + "|" + room.members;
    }

    /** The seats "userId:status" (admin seat first), and the mic queue. */
    public String seats(String roomId) {
        RoomsArea.Room room = backend.rooms.rooms.get(roomId);
        List<String> seats = new ArrayList<>();
        seats.add(room.adminSeat.userId + ":" + room.adminSeat.status);
        for (RoomsArea.Seat seat : room.seats) {
            seats.add(seat.userId + ":" + seat.status);
        }
        return seats + " queue " + room.queue;
    }

    /** The gifts sent: "room from->to diamonds", and each user's charm. */
    public String gifts() {
        List<String> gifts = new ArrayList<>();
        for (RoomsArea.GiftRecord record : backend.rooms.giftRecords) {
            gifts.add(record.roomId + " " + record.fromId + "->" + record.toId + " " + record.diamonds);
        }
        return gifts + " charm " + backend.rooms.charm;
    }

    public double diamonds(String userId) {
        return backend.usersById.get(userId).credit1;
    }

    public void giveDiamonds(String userId, double diamonds) {
        backend.usersById.get(userId).credit1 += diamonds;
    }

    public boolean follows(String userId, String otherId) {
        return backend.usersById.get(userId).follows.contains(otherId);
    }
}

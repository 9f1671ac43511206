// Stand-in for RongCloud Push's io.rong.push.RongPushClient (the push SDK is not served): only its
// ConversationType names, used to build conversation links from a push.
package io.rong.push;

public class RongPushClient {

    public enum ConversationType {
        PRIVATE("private"),
        GROUP("group"),
        CHATROOM("chatroom"),
        CUSTOMER_SERVICE("customer_service"),
        SYSTEM("system");

        private final String name;

        ConversationType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}

/*
 * A filter group made of a key and a name, with its options held in sorts. Both this class and
 * SortsBean are Serializable, so an instance can go through Java serialization as long as the list
 * in sorts is serializable too.
 */
package com.talsato.gartarex.duoban.javaBean;

import java.util.List;
import java.io.Serializable;

public class FilterCondition implements Serializable {
    private String key;
    private String name;
    private List<SortsBean> sorts;

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public List<SortsBean> getSorts() {
        return sorts;
    }

    /**
     * One option of the group, identified by id with a title for display.
     */
    public static class SortsBean implements Serializable {
        private String id;
        private String title;

        /**
         * The empty constructor leaves id and title null; the two-argument one fills both.
         */
        public SortsBean() {
        }

        public SortsBean(String id, String title) {
            this.id = id;
            this.title = title;
        }

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }
}

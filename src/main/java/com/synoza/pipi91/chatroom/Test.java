/*
 * An activity that loads room tags from the approomtag request and shows them as centered text
 * cells, highlighting the tag whose title equals the tag field. The request callback replaces
 * tagList with the parsed list, drops one entry titled 推荐, stores the matching index in
 * selectPosition and asks the adapter to redraw. getView reads tagList and selectPosition on every
 * draw, so those two fields are the state shared between the callback and the adapter.
 */
package com.synoza.pipi91.chatroom;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.talsato.gartarex.duoban.Utils.ApiClient;
import com.talsato.gartarex.duoban.Utils.GsonUtils;
import com.synoza.pipi91.R;
import com.synoza.pipi91.base.AppActivity;
import com.synoza.pipi91.entity.RoomTag;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Test extends AppActivity {
    //房间标签数据
    List<RoomTag> tagList = new ArrayList<>();
    ChatRoomAdapter adapter;
    /**
     * -1 means no cell is highlighted until a title matches tag.
     */
    int selectPosition = -1;
    String tag = "";

    @Override
    protected int getLayoutResId() {
        return 0;
    }

    private void requestTag() {
        ApiClient.createRequest("approomtag")
                .addParam("a", new String[]{"a"})
                .request(new ApiClient.ApiCallback() {
                    @Override
                    public void onResultOk(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            Type type = new TypeToken<List<RoomTag>>() {
                            }.getType();
                            // The response must be a JSON object whose list field holds the tag
                            // array as a string; a missing field throws JSONException, which is
                            // caught and printed below.
                            tagList = GsonUtils.createGson().fromJson(jsonObject.getString("list"), type);
                            // The do/while(false) runs its body exactly once.
                            do {
                                // Only the first tag titled 推荐 is removed; the break leaves the
                                // loop at once, so the index shift caused by remove does not
                                // matter.
                                for (int i = 0; i < tagList.size(); i++) if ("推荐".equals(tagList.get(i).getTitle())) {
                                    tagList.remove(i);
                                    break;
                                }
                                // There is no break, so if several titles equal tag the last one
                                // wins; for example titles [a, b, a] with tag a give
                                // selectPosition 2.
                                for (int i = 0; i < tagList.size(); i++)
                                    if (tagList.get(i).getTitle().equals(tag)) selectPosition = i;

                                adapter.notifyDataSetChanged();

                            } while (false);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    private class ChatRoomAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The count follows tagList, which the callback replaces, so notifyDataSetChanged has
            // to come after each replacement.
            return tagList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new TextView is built on every call and convertView is not reused.
            TextView textView = new TextView(mContext);
            textView.setTextColor(mContext.getResources().getColor(R.color.text_gray));
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(7, 7, 7, 7);
            // The cell at selectPosition gets the solid red background and white text, and every
            // other cell gets the outlined background and gray text, so each branch sets both
            // styles.
            if (selectPosition == position) {
                textView.setBackgroundResource(R.drawable.bg_solid_rectangle_red);
                textView.setTextColor(mContext.getResources().getColor(R.color.white));
            } else {
                textView.setBackgroundResource(R.drawable.bg_strike_rectangle);
                textView.setTextColor(mContext.getResources().getColor(R.color.text_gray));
            }
            textView.setText(tagList.get(position).getTitle());
            return textView;
        }
    }
}

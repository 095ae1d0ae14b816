/*
 * Feeds an array of chat messages to a RecyclerView and picks one of two row layouts for each
 * message by its _From value: 1 gets the user layout and any other value gets the admin layout.
 * getItemViewType passes _From to onCreateViewHolder, which inflates the matching holder.
 * onBindViewHolder then casts the holder by the same test, so the two checks must stay in step.
 * Binding sets the message text and the message's UTC timestamp shown in local time, and tags the
 * row with its chat object.
 */
package com.eldevex.inhouselib.Adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldevex.inhouselib.Classes.CInHouseChat;
import com.eldevex.inhouselib.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class CInHouseChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    //region CLASSVARIABLES
    private static final String TAG = "CInHouseChatAdapter";
    private Context _Context;
    private Activity _Activity;
    /**
     * The backing array: getItemCount treats null as an empty list, and each adapter position
     * indexes straight into it.
     */
    private CInHouseChat[] _Chats;
    Typeface English;
    //endregion

    //region ADAPTER METHODS
    public CInHouseChatAdapter(Context c, CInHouseChat[] _Chats, Activity activity) {
        this._Activity = activity;
        this._Context = c;
        this._Chats = _Chats;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        _Context = parent.getContext();
        // Only viewType 1 inflates lay_userchat, and 0, 2 or any other value falls through to
        // lay_adminchat, so a message with _From 2 is drawn as an admin row.
        return viewType==1 ?
                new MyViewHolder_User(LayoutInflater.from(parent.getContext()).inflate(R.layout.lay_userchat, parent, false)):
                new MyViewHolder_Admin(LayoutInflater.from(parent.getContext()).inflate(R.layout.lay_adminchat, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        return _Chats[position]._From;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String date = "";
        try {
            Calendar c = Calendar.getInstance();
            SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            // The stored date must look like 2024-01-05T10:30:00 with no zone; it is the server's
            // UTC time. A ParseException leaves the time text empty.
            simpledateformat.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date d = simpledateformat.parse(_Chats[position]._Date);
            // Renders the instant as weekday, day, month name, year and 24-hour time, in the
            // device's default zone and locale.
            DateFormat df = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss");
            // Shown in the device's zone at that moment, daylight saving included. With a +5:30
            // zone, 10:30:00 is shown as 16:00:00.
            c.setTimeInMillis(d.getTime());
            date = df.format(c.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // This is the same test as in onCreateViewHolder, so the cast below matches the holder
        // inflated for this position's view type.
        if(_Chats[position]._From==1) {
            MyViewHolder_User user_holder = (MyViewHolder_User)holder;
            // The row's tag carries the whole chat object, so code holding the view can get back
            // to its message.
            user_holder.lvtile.setTag(_Chats[position]);
            user_holder.txtdata.setText(_Chats[position]._Data);
            user_holder.txttime.setText(date);
        } else {
            MyViewHolder_Admin admin_holder = (MyViewHolder_Admin)holder;
            admin_holder.lvtile.setTag(_Chats[position]);
            admin_holder.txtdata.setText(_Chats[position]._Data);
            admin_holder.txttime.setText(date);
        }
    }

    @Override
    public int getItemCount() { return _Chats != null ? _Chats.length:0; }
    //endregion

    //region VIEWHOLDER

    public class MyViewHolder_User extends RecyclerView.ViewHolder {
        public TextView txtname;
        public TextView txtdata;
        public TextView txttime;
        public LinearLayout lvtile;

        /**
         * Looks up the four views once per inflated row, so each bind only sets text.
         */
        public MyViewHolder_User(View view) {
            super(view);

            lvtile = view.findViewById(R.id.lvtile);
            txtname = view.findViewById(R.id.txtname);
            txtdata = view.findViewById(R.id.txtdata);
            txttime = view.findViewById(R.id.txttime);
        }
    }

    public class MyViewHolder_Admin extends RecyclerView.ViewHolder {
        public TextView txtname;
        public TextView txtdata;
        public TextView txttime;
        public LinearLayout lvtile;

        /**
         * Does the same lookups as the user holder, so both layouts must define the lvtile,
         * txtname, txtdata and txttime ids.
         */
        public MyViewHolder_Admin(View view) {
            super(view);

            lvtile = view.findViewById(R.id.lvtile);
            txtname = view.findViewById(R.id.txtname);
            txtdata = view.findViewById(R.id.txtdata);
            txttime = view.findViewById(R.id.txttime);
        }
    }

    //endregion
}

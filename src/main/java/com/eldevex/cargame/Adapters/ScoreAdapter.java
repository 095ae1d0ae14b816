/*
 * Binds an array of CScore records to the rows of a RecyclerView, each row showing its 1-based
 * rank and its score in the digital font. The rows keep the order of the array as supplied;
 * ScoresActivity passes them sorted highest first. onCreateViewHolder inflates the row layout and
 * loads the font into the English field before it builds the holder, and the holder constructor
 * reads that field. Because of that order, each new holder gets the font.
 */
package com.eldevex.cargame.Adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldevex.cargame.Classes.CScore;
import com.eldevex.cargame.R;

public class ScoreAdapter extends RecyclerView.Adapter<ScoreAdapter.MyViewHolder> {
    private static final String TAG = ScoreAdapter.class.getSimpleName();

    Typeface English;
    //This Activity and this Context
    private Activity _Activity;
    private Context _Context;

    private CScore[] _Scores;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout lvtile;
        public TextView txtsno, txtscore;


        public MyViewHolder(View view) {
            super(view);

            lvtile = view.findViewById(R.id.lvtile);
            txtsno = view.findViewById(R.id.txtsno);
            txtscore = view.findViewById(R.id.txtscore);

            // English is read from the enclosing adapter, where onCreateViewHolder has just
            // assigned it before calling this constructor.
            txtsno.setTypeface(English);
            txtscore.setTypeface(English);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.lay_scoretile, parent, false);
        // This replaces the context given to the constructor with the parent's context.
        _Context = parent.getContext();

        // The font is loaded from assets again for every new holder, not once per adapter.
        English = Typeface.createFromAsset(
                _Context.getAssets(),
                "fonts/digi.ttf");

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // The row is tagged with its CScore so code handling the row view can get the record back.
        holder.lvtile.setTag(_Scores[position]);
        // Rank comes from the list position: position 0 shows "1.", position 4 shows "5.".
        holder.txtsno.setText((position + 1) + ".");
        holder.txtsno.setTypeface(English);
        holder.txtscore.setText("" + _Scores[position]._Score);
        holder.txtscore.setTypeface(English);
    }

    @Override
    public int getItemCount() {
        // A null array gives zero rows rather than a NullPointerException.
        return _Scores != null ? _Scores.length : 0;
    }


    public ScoreAdapter(Context c, CScore[] _Scores, Activity activity) {
        _Activity = activity;

        _Context = c;
        this._Scores = _Scores;
    }
}

/*
 * Shows the saved high scores as a one-column list, an empty-state panel when there are none, a
 * banner ad, and a button that starts a new game. onCreate runs InitializeValues, then
 * InitToolBar, then InitContentView, then loads the ad and the scores. InitializeValues binds the
 * views, loads the digital font and reads the scores from the database through CScore.GetScores.
 * InitToolBar depends on _Context, which InitializeValues sets, and LoadScores depends on rcv
 * having its layout manager from InitContentView. LoadScores attaches a ScoreAdapter when scores
 * exist, and Set_Visibility then chooses between the list panel and the no-results panel.
 */
package com.eldevex.cargame.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldevex.cargame.Adapters.ScoreAdapter;
import com.eldevex.cargame.AppConfigs.AppConfig;
import com.eldevex.cargame.Classes.CScore;
import com.eldevex.cargame.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class ScoresActivity extends AppCompatActivity {

    //toolbar
    Toolbar toolbar;

    Typeface English;

    //This Activity and this Context
    private Activity _Activity;
    private Context _Context;
    private ContextWrapper _ContextWrapper;

    //views
    private LinearLayout lvmiddle, lvnoresults, lvadshow;
    private Button btnstartgame;
    private TextView txtnoresult, txthead;

    //other variables
    private CScore[] _Scores;

    //Recycler View
    RecyclerView rcv;
    public ScoreAdapter _Adapter;
    private GridLayoutManager lLayout;



    private void InitToolBar() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("High Scores");
        // _Context is the application context set in InitializeValues, so this call only works
        // because InitializeValues runs first in onCreate.
        toolbar.setTitleTextAppearance(_Context, R.style.textstyle_actionbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Closing this activity returns to whichever screen opened it.
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scores);

        InitializeValues();
        InitToolBar();
        InitContentView();

        LoadGoogleBannerAd();
        LoadScores();
    }

    private void InitializeValues() {

        _Activity = this;
        _Context = getApplicationContext();
        // The cast holds because the Application object is itself a ContextWrapper.
        _ContextWrapper = (ContextWrapper) getApplicationContext();

        English = Typeface.createFromAsset(
                _Context.getAssets(),
                "fonts/digi.ttf");

        lvnoresults = findViewById(R.id.lvnoresult);
        lvmiddle = findViewById(R.id.lvmiddle);
        lvadshow = findViewById(R.id.lvadshow);
        // The ad container stays hidden until the ad listener reports a successful load.
        lvadshow.setVisibility(View.GONE);

        txthead = findViewById(R.id.txthead);
        txthead.setTypeface(English);

        txtnoresult = findViewById(R.id.txtnoresult);
        txtnoresult.setTypeface(English);

        btnstartgame = findViewById(R.id.btnstartgame);
        btnstartgame.setTypeface(English);

        btnstartgame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The game starts before this screen finishes, so pressing back from the game does
                // not come back to the score list.
                OpenGamePlayActivity();
                finish();
            }
        });


        rcv = findViewById(R.id.rcv);
        // May be null if the query failed; LoadScores and Set_Visibility both handle that case.
        _Scores = CScore.GetScores(_Context);

        LoadHeader();
    }

    public void OpenGamePlayActivity() {

        Intent i = new Intent(_Activity, GamePlayActivity.class);
        startActivity(i);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }
    
    private void LoadHeader()
    {
        txthead.setText(getString(R.string.score));
    }

    private void InitContentView() {

        // A span count of 1 lays the grid out as a single vertical column.
        lLayout = new GridLayoutManager(_Activity, 1);
        rcv = findViewById(R.id.rcv);
        // Fixed size tells RecyclerView that its own bounds do not change when the adapter
        // contents change.
        rcv.setHasFixedSize(true);
        rcv.setLayoutManager(lLayout);
        rcv.setItemAnimator(new DefaultItemAnimator());
    }


    private void LoadScores() {

        // With no array, no adapter is attached and the list stays empty; Set_Visibility then
        // shows the no-results panel instead.
        if (_Scores != null)
        {
            _Adapter = new ScoreAdapter(_Context, _Scores, _Activity);
            rcv.setAdapter(_Adapter);
        }
        Set_Visibility();
    }

    private void Set_Visibility() {
        // A null array (failed query) and a zero-length array (empty table) both count as having
        // no results.
        if (_Scores == null || _Scores.length <= 0) {
            lvmiddle.setVisibility(View.GONE);
            lvnoresults.setVisibility(View.VISIBLE);
        } else {
            lvmiddle.setVisibility(View.VISIBLE);
            lvnoresults.setVisibility(View.GONE);
        }
    }

    public void LoadGoogleBannerAd() {
        // The SDK is initialised with the app id each time a banner is requested.
        MobileAds.initialize(getApplicationContext(), AppConfig.Google_App_Id);

        final AdView mAdView = new AdView(this);
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdUnitId(AppConfig.GoogleBannerAd_Id);
        // Clearing the container first means a repeat call leaves only one AdView inside it.
        lvadshow.removeAllViews();
        lvadshow.addView(mAdView);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The container and the ad view are shown together on load and hidden together on
                // failure, so a failed ad leaves no blank strip.
                lvadshow.setVisibility(View.VISIBLE);
                mAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                lvadshow.setVisibility(View.GONE);
                mAdView.setVisibility(View.GONE);
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

}

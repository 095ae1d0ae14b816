/*
 * Shows a support chat thread for the user named by the token and UDC extras in the launching
 * intent, and lets that user send messages and clear the thread. Every server exchange uses a
 * Retrofit enqueue: a progress panel is shown, the call runs, and the callback routes to a success
 * handler on code 200, a not-authorized handler on any other code, or a failure handler when the
 * call itself fails. Resuming, the retry buttons, a successful send or clear, and a local
 * broadcast of type Chat all funnel into PerformTask, which checks connectivity and refetches the
 * whole list. The fetched array is kept in _Chats, wrapped in a fresh adapter and scrolled to its
 * last item, while error states share one message panel whose two buttons are rebound each time it
 * is shown.
 */
package com.eldevex.inhouselib.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.eldevex.inhouselib.Adapters.CInHouseChatAdapter;
import com.eldevex.inhouselib.AppConfigs.InHouseRef;
import com.eldevex.inhouselib.Classes.CInHouseChat;
import com.eldevex.inhouselib.Helpers.Utils;
import com.eldevex.inhouselib.R;
import com.eldevex.inhouselib.Retrofit.ApiClient_Common;
import com.eldevex.inhouselib.Retrofit.ApiInterface;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Activity holding the chat list, the input box with its send button, and one shared message panel
 * for error states.
 */
public class InHouseChatSupportActivity extends AppCompatActivity {
    private static final String TAG = "ChatActivity";
    private Toolbar toolbar;
    private Activity _Activity;
    private Context _Context;
    private ContextWrapper _ContextWrapper;
    private LinearLayout lvmain;
    private LinearLayout lvprogressbar;
    private TextView txtprogressmessage;
    public LinearLayout lvmessage;
    public ProgressBar pbloading;
    public TextView txtmessage;
    public Button btntryagain;
    public Button btncancel;
    RecyclerView rcv;
    private GridLayoutManager lLayout;
    private String HeaderText;
    /**
     * Static, so it is shared by every instance of this activity; ConfirmClearChat overwrites it
     * on each call, and the button listeners dismiss whatever dialog it holds when they are
     * clicked.
     */
    private static Dialog dialog;
    /**
     * Last list parsed from the server; null until the first successful fetch, and also left null
     * when Gson parses an empty body.
     */
    private CInHouseChat[] _Chats;
    private CInHouseChatAdapter _Adapter;
    public TextView txtdata;
    public Button btnsend;
    public int _BackgroundImage;
    /**
     * Rises only from 0 to 1 and is never reset in this class, so only the first fetch failure in
     * the activity's life gets a silent retry.
     */
    private int _NoofTries = 0;
    /**
     * Read from the intent in onCreate and sent unchanged with every API call.
     */
    public String _Token, _UDC;

    /**
     * Must run after setContentView, since the lookups read the inflated layout, and before
     * InitToolBar, which uses _Context.
     */
    private void DoInitialTask() {
        _Context = getApplicationContext();
        _ContextWrapper = (ContextWrapper) _Context;
        _Activity = this;
        lvmain = findViewById(R.id.lvmain);
        rcv = findViewById(R.id.rcv);
        lvprogressbar = findViewById(R.id.lvprogressbar);
        txtprogressmessage = findViewById(R.id.txtprogressmessage);
        lvmessage = findViewById(R.id.lvmessage);
        pbloading = findViewById(R.id.pbloading);
        txtmessage = findViewById(R.id.txtmessage);
        btntryagain = findViewById(R.id.btntryagain);
        btncancel = findViewById(R.id.btncancel);
        txtdata = findViewById(R.id.txtdata);
        btnsend = findViewById(R.id.btnsend);
        btnsend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String data = txtdata.getEditableText().toString();
                // Only the exact empty string is skipped, so text made only of spaces is still
                // sent. Messages always go out with chat type 1.
                if (!data.equals("")) {
                    if (Utils.CheckInternetExists(_Context)) {
                        InsertChat_Server(data, "1");
                    } else {
                        ShowNoInternet();
                    }
                }
            }
        });
        txtdata.clearFocus();
    }

    private void InitToolBar() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.ChatHeaderText));
        toolbar.setBackgroundColor(getResources().getColor(R.color.InHouse_Chat_ChatHeaderColor));
        // Relies on _Context, which DoInitialTask has already set.
        toolbar.setTitleTextAppearance(_Context, R.style.textstyle_actionbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_chat, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_clearchat) {
            ConfirmClearChat();
        }
        // Returns true for every item, so any menu click counts as handled, not just clear chat.
        return true;
    }

    /**
     * Builds a new title-less dialog on each call; only the yes button starts the server clear,
     * and because the dialog is cancelable, back or an outside touch closes it like no.
     */
    private void ConfirmClearChat() {
        dialog = new Dialog(_Activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layconfirm_inhouse);
        TextView txtmessage = dialog.findViewById(R.id.txtmessage);
        txtmessage.setText(R.string.confirm_chatdelete);
        Button btnyes = dialog.findViewById(R.id.btnyes);
        Button btnno = dialog.findViewById(R.id.btnno);
        btnyes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ClearChat_Server();
            }
        });
        btnno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCancelable(true);
        dialog.getWindow().getAttributes().windowAnimations = R.style.ConfirmDialogAnimation_InHouse;
        dialog.show();
        // The listener is attached after show and does nothing on dismiss.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        // Either extra can be null when the launching intent lacks it; no check is made before
        // use.
        _Token=getIntent().getStringExtra(InHouseRef.TOKEN);
        _UDC=getIntent().getStringExtra(InHouseRef.UDC);
        DoInitialTask();
        InitToolBar();
        // The layout manager must exist before any fetch result arrives, because LoadAllChat and
        // Set_Visibility use rcv and lLayout; the first fetch only starts in onResume.
        InitContentView();
    }

    /**
     * Reloads the list when a local broadcast with action MyData carries MessageType Chat; any
     * other type is ignored.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String type = intent.getExtras().getString("MessageType");
            if (type.equals("Chat")) {
                PerformTask();
            }
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so broadcasts sent while the screen is
        // stopped are missed; the fetch in onResume then catches up.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter("MyData"));
    }

    @Override
    protected void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
    }

    private void InitContentView() {
        lLayout = new GridLayoutManager(_Activity, 1);
        rcv = findViewById(R.id.rcv);
        rcv.setHasFixedSize(true);
        rcv.setLayoutManager(lLayout);
        rcv.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * A new adapter is built on every load and replaces the old one; when _Chats is null, the
     * previous list stays on screen.
     */
    private void LoadAllChat() {
        if (_Chats != null) {
            _Adapter = new CInHouseChatAdapter(_Context, _Chats, _Activity);
            rcv.setAdapter(_Adapter);
            Set_Visibility();
        }
    }

    /**
     * An empty array leaves the list's visibility as it was and does no scrolling.
     */
    private void Set_Visibility() {
        if (_Chats != null && _Chats.length > 0) {
            rcv.setVisibility(View.VISIBLE);
            int rcv_index = _Adapter.getItemCount() - 1;
            int defaultTop = 0;
            View v = rcv.getChildAt(0);
            // The offset keeps the first visible row's current top: with that row at top 24 and a
            // top padding of 8, the offset is 16; with no child yet it is 0. The last item is then
            // scrolled to with that offset.
            int topOffset = (v == null) ? defaultTop : (v.getTop() - rcv.getPaddingTop());
            lLayout.scrollToPositionWithOffset(rcv_index, topOffset);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches on each resume, including the first one after onCreate, so the list is
        // reloaded whenever the screen returns to the front.
        PerformTask();
    }

    /**
     * Single entry point for reloading; without a connection it shows the no-internet panel
     * instead of calling the server.
     */
    private void PerformTask() {
        if (Utils.CheckInternetExists(_Context)) {
            GetAllChats_Server();
        } else {
            ShowNoInternet();
        }
    }

    private void HideMain() {
        lvmain.setVisibility(View.GONE);
    }

    private void HideMessage() {
        lvmessage.setVisibility(View.GONE);
    }

    /**
     * Retry hides the panel and reruns PerformTask, while cancel only hides it. The label is set
     * back to cancel because ShowProblemLoadingChats relabels the same button.
     */
    private void ShowNoInternet() {
        HideProgressBar();
        lvmessage.setVisibility(View.VISIBLE);
        txtmessage.setText(getString(R.string.interneterror));
        btntryagain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lvmessage.setVisibility(View.GONE);
                PerformTask();
            }
        });
        btncancel.setText(getString(R.string.cancel));
        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HideMessage();
            }
        });
    }

    private void ShowServerNotAuthorized() {
        HideProgressBar();
        lvmessage.setVisibility(View.VISIBLE);
        txtmessage.setText(getString(R.string.authorizeerror));
        btntryagain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lvmessage.setVisibility(View.GONE);
                PerformTask();
            }
        });
        btncancel.setText(getString(R.string.cancel));
        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HideMessage();
            }
        });
    }

    private void ShowServerNotResponding() {
        HideProgressBar();
        lvmessage.setVisibility(View.VISIBLE);
        txtmessage.setText(getString(R.string.servererror));
        btntryagain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lvmessage.setVisibility(View.GONE);
                PerformTask();
            }
        });
        btncancel.setText(getString(R.string.cancel));
        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HideMessage();
            }
        });
    }

    private void ShowProblemLoadingChats() {
        HideProgressBar();
        lvmessage.setVisibility(View.VISIBLE);
        txtmessage.setText(getString(R.string.ProblemLoadingChats));
        btntryagain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lvmessage.setVisibility(View.GONE);
                PerformTask();
            }
        });
        // Here the second button is relabelled clear and, when a connection exists, opens the
        // clear-chat confirmation instead of only hiding the panel.
        btncancel.setText(getString(R.string.clear));
        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.CheckInternetExists(_Context)) {
                    ConfirmClearChat();
                } else {
                    ShowNoInternet();
                }
            }
        });
    }

    private void ShowProgressBar(String message) {
        txtprogressmessage.setText(message);
        lvprogressbar.setVisibility(View.VISIBLE);
    }

    private void HideProgressBar() {
        // INVISIBLE keeps the panel's space in the layout, unlike the GONE used for the message
        // panel.
        lvprogressbar.setVisibility(View.INVISIBLE);
        txtprogressmessage.setText("--");
    }

    public void GetAllChats_Server() {
        ShowProgressBar("Getting Chats from Server, Please Wait...");
        ApiInterface apiService = ApiClient_Common.getClient().create(ApiInterface.class);
        // Sends the token, UDC and this app's package name; the first argument is read from a
        // string resource.
        Call<ResponseBody> call = apiService.getAllChats(getString(R.string.GetAllChats), _Token, _UDC, _Context.getPackageName());
        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Only 200 counts as success; every other HTTP code, 404 and 500 included, is
                // shown as a not-authorized error.
                if (response.code() == 200) {
                    ResponseHandler_AllChats_Server_Success(response);
                } else {
                    ResponseHandler_AllChats_Server_NotAuthorized();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Reached when no HTTP response is obtained at all, as opposed to a non-200 code.
                ResponseHandler_AllChats_Server_Failure();
            }
        });
    }

    public void ResponseHandler_AllChats_Server_Success(Response<ResponseBody> response) {
        try {
            // Hidden before the body is read, so the panel also goes away when parsing fails.
            HideProgressBar();
            String ResponseText = response.body().string();
            Gson gson = new Gson();
            // Expects a JSON array of chat objects. Malformed JSON throws JsonSyntaxException and
            // ends in the catch, while an empty body gives null, which LoadAllChat ignores.
            _Chats = gson.fromJson(ResponseText, CInHouseChat[].class);
            LoadAllChat();
        } catch (IOException | JsonSyntaxException e) {
            ShowProblemLoadingChats();
        }
    }

    public void ResponseHandler_AllChats_Server_NotAuthorized() {
        ShowServerNotAuthorized();
    }

    public void ResponseHandler_AllChats_Server_Failure() {
        // Trace: on the first failure the counter goes from 0 to 1 and the fetch reruns; if that
        // fails too, the counter is 1 and the not-responding panel appears.
        if (_NoofTries == 0) {
            _NoofTries++;
            // Goes through PerformTask, so connectivity is checked again before the retry.
            PerformTask();
        } else {
            ShowServerNotResponding();
        }
    }

    /**
     * Unlike the fetch, a failed send is not retried; it goes straight to the not-responding
     * panel.
     */
    public void InsertChat_Server(String Data, String ChatType) {
        ShowProgressBar("Sending your Message to Server, Please Wait...");
        ApiInterface apiService = ApiClient_Common.getClient().create(ApiInterface.class);
        // Argument order here puts the package name before the UDC, the reverse of getAllChats.
        Call<ResponseBody> call = apiService.insertChat(getString(R.string.InsertChat), _Token, _Context.getPackageName(), _UDC, ChatType, Data);
        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.code() == 200) {
                    ResponseHandler_InsertChat_Server_Success(response);
                } else {
                    ResponseHandler_InsertChat_Server_NotAuthorized();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ResponseHandler_InsertChat_Server_Failure();
            }
        });
    }

    public void ResponseHandler_InsertChat_Server_Success(Response<ResponseBody> response) {
        try {
            HideProgressBar();
            String ResponseText = response.body().string();
            Gson gson = new Gson();
            // After a 200 reply, the body is parsed as an int before the input is emptied and the
            // list is reloaded. A read error or a body that is not an int, empty included, skips
            // the reset and the reload.
            int result = gson.fromJson(ResponseText, int.class);
            txtdata.setText("");
            // Focus returns to the input so the next message can be typed at once, and the refetch
            // shows the sent message from the server's list.
            txtdata.requestFocus();
            PerformTask();
        } catch (IOException | JsonSyntaxException | NullPointerException e) {
            // Only a stack trace is printed; no message panel or toast appears on this path.
            e.printStackTrace();
        }
    }

    public void ResponseHandler_InsertChat_Server_NotAuthorized() {
        ShowServerNotAuthorized();
    }

    public void ResponseHandler_InsertChat_Server_Failure() {
        ShowServerNotResponding();
    }

    /**
     * Reached only through the confirm dialog's yes button; the panel's clear button also goes
     * through that dialog.
     */
    public void ClearChat_Server() {
        ShowProgressBar("Clearing your Chats from Server, Please Wait...");
        ApiInterface apiService = ApiClient_Common.getClient().create(ApiInterface.class);
        Call<ResponseBody> call = apiService.clearChat(getString(R.string.ClearChat), _Token, _Context.getPackageName(), _UDC);
        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.code() == 200) {
                    ResponseHandler_ClearChat_Server_Success(response);
                } else {
                    ResponseHandler_ClearChat_Server_NotAuthorized();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ResponseHandler_ClearChat_Server_Failure();
            }
        });
    }

    public void ResponseHandler_ClearChat_Server_Success(Response<ResponseBody> response) {
        try {
            HideProgressBar();
            String ResponseText = response.body().string();
            // Only the exact body 1 counts as cleared; any other text, including 1 with whitespace
            // or quotes around it, shows the failure toast and keeps the current list.
            if (ResponseText.equals("1")) {
                Toast.makeText(_Context, "Chats Successfully Cleared...", Toast.LENGTH_SHORT).show();
                // Refetches so the emptied thread replaces the list on screen.
                PerformTask();
            } else {
                Toast.makeText(_Context, "Problem Clearing Chats !!! Please Try Again.", Toast.LENGTH_SHORT).show();
            }
        } catch (IOException e) {
            // A read error gives the same toast as a server refusal, so the user sees no
            // difference between them.
            e.printStackTrace();
            Toast.makeText(_Context, "Problem Clearing Chats !!! Please Try Again.", Toast.LENGTH_SHORT).show();
        }
    }

    public void ResponseHandler_ClearChat_Server_NotAuthorized() {
        ShowServerNotAuthorized();
    }

    public void ResponseHandler_ClearChat_Server_Failure() {
        // A failed clear is not retried; the shared panel's retry button then reruns the fetch,
        // not the clear.
        ShowServerNotResponding();
    }
}

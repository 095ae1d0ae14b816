/*
 * Stand-in for the in-house library's server, which is not in this project and cannot be had here:
 * a small HTTP server on 127.0.0.1 that answers the calls the library makes through ApiInterface.
 * It keeps the support chats in memory, per user, and serves the ad campaigns whose data files
 * (<ad unit>.<extension>) lie in its campaigns/ folder.
 */
package inhouseserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class InHouseServer {
    private final HttpServer _Server;
    private final File _CampaignFolder;
    private final Map<String, List<Map<String, Object>>> _Chats = new HashMap<>();
    private int _LastChatId = 0;

    public InHouseServer(File CampaignFolder) throws IOException {
        _CampaignFolder = CampaignFolder;
        _Server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        _Server.createContext("/Get", this::Answer);
        _Server.createContext("/Post", this::Answer);
        _Server.createContext("/Data/", this::ServeData);
        _Server.start();
    }

    /** The base URL that the library's calls are made relative to. */
    public String Url() {
        return "http://127.0.0.1:" + _Server.getAddress().getPort() + "/";
    }

    public void Stop() {
        _Server.stop(0);
    }

    private static Map<String, String> Query(HttpExchange _Exchange) {
        Map<String, String> _Query = new HashMap<>();
        String _Raw = _Exchange.getRequestURI().getRawQuery();
        if (_Raw != null)
            for (String _Pair : _Raw.split("&")) {
                String[] _Parts = _Pair.split("=", 2);
                _Query.put(URLDecoder.decode(_Parts[0], StandardCharsets.UTF_8),
                        _Parts.length > 1 ? URLDecoder.decode(_Parts[1], StandardCharsets.UTF_8) : "");
            }
        return _Query;
    }

    private static void Reply(HttpExchange _Exchange, int Code, String ContentType, byte[] Body) throws IOException {
        _Exchange.getResponseHeaders().set("Content-Type", ContentType);
        _Exchange.sendResponseHeaders(Code, Body.length == 0 ? -1 : Body.length);
        try (OutputStream _Out = _Exchange.getResponseBody()) {
            _Out.write(Body);
        }
    }

    private void Answer(HttpExchange _Exchange) throws IOException {
        Map<String, String> _Query = Query(_Exchange);
        String _Action = _Query.getOrDefault("ActionName", "");
        String _Json;
        if (_Action.equals("GetCampaign")) {
            _Json = Campaign(_Query.get("AdUnitId"));
        } else if (_Query.get("Token") == null || _Query.get("Token").isEmpty()) {
            Reply(_Exchange, 401, "text/plain", new byte[0]);
            return;
        } else {
            _Json = Chat(_Action, _Exchange.getRequestMethod(), _Query);
        }
        if (_Json == null)
            Reply(_Exchange, 404, "text/plain", new byte[0]);
        else
            Reply(_Exchange, 200, "application/json", _Json.getBytes(StandardCharsets.UTF_8));
    }

    private String Chat(String Action, String Method, Map<String, String> _Query) {
        String _User = _Query.get("UDC") + "/" + _Query.get("PackageName");
        synchronized (_Chats) {
            List<Map<String, Object>> _UserChats = _Chats.computeIfAbsent(_User, k -> new ArrayList<>());
            if (Action.equals("GetAllChats") && Method.equals("GET"))
                return new Gson().toJson(_UserChats);
            if (Action.equals("InsertChat") && Method.equals("POST")) {
                SimpleDateFormat _Format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                _Format.setTimeZone(TimeZone.getTimeZone("UTC"));
                Map<String, Object> _Chat = new LinkedHashMap<>();
                _Chat.put("_ChatId", ++_LastChatId);
                _Chat.put("_Data", _Query.get("Data"));
                _Chat.put("_Date", _Format.format(new Date()));
                _Chat.put("_Type", Integer.parseInt(_Query.get("ChatType")));
                _Chat.put("_From", 1);
                _UserChats.add(_Chat);
                return String.valueOf(_LastChatId);
            }
            if (Action.equals("ClearChat") && Method.equals("POST")) {
                _UserChats.clear();
                return "1";
            }
        }
        return null;
    }

    /** The data file of an ad unit, or null when the folder has none. */
    private File CampaignFile(String AdUnitId) {
        File[] _Files = _CampaignFolder.listFiles((d, Name) -> Name.startsWith(AdUnitId + "."));
        return _Files == null || _Files.length == 0 ? null : _Files[0];
    }

    private String Campaign(String AdUnitId) {
        File _File = AdUnitId == null ? null : CampaignFile(AdUnitId);
        if (_File == null)
            return null;
        String[] _All = _CampaignFolder.list();
        Arrays.sort(_All);
        Map<String, Object> _Campaign = new LinkedHashMap<>();
        _Campaign.put("_CampaignId", Arrays.asList(_All).indexOf(_File.getName()) + 1);
        _Campaign.put("_DataLink", Url() + "Data/" + _File.getName());
        // The stand-in's campaigns lead to no advertiser's page.
        _Campaign.put("_Link", null);
        return new GsonBuilder().serializeNulls().create().toJson(_Campaign);
    }

    /** Data files go out as plain bytes, as the library's download reads them. */
    private void ServeData(HttpExchange _Exchange) throws IOException {
        File _File = new File(_CampaignFolder, _Exchange.getRequestURI().getPath().substring("/Data/".length()));
        if (_File.isFile())
            Reply(_Exchange, 200, "application/octet-stream", Files.readAllBytes(_File.toPath()));
        else
            Reply(_Exchange, 404, "text/plain", new byte[0]);
    }
}

/*
 * Shows local keyword suggestions while the user types a search. requestSuggestions posts a query
 * message to a main-thread handler. The handler runs KeywordQuery on a background Task, which
 * posts a loaded message back carrying both the keyword and the results. The handler then fills or
 * clears the adapter on the main thread. Tapping a suggestion hands the word to the listener and
 * sends a search stat event.
 */
package com.nearme.themespace.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.nearme.common.util.AppUtil;
import com.nearme.host.Task;
import com.nearme.themespace.KeyValueCallback;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.adapter.SearchPreviewAdapter;
import com.nearme.themespace.db.KeywordQuery;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.util.SearchParams;
import com.nearme.themespace.util.StatisticsUtil2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchAssociateFragment extends Fragment {
    private SearchParams searchParams;
    private KeyValueCallback listener;
    /**
     * Replaced in onCreateView by the StatParams in the arguments, if there are any.
     */
    protected StatParams pageStatContext = new StatParams();

    /**
     * The two message codes the handler tells apart, and the ones removed when a new request
     * arrives or the fragment is destroyed.
     */
    int msgLoaded = 1;
    private int msgQuery = 2;
    /**
     * Bound to the main looper, so adapter changes happen on the UI thread while only the database
     * query runs on the Task.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == msgQuery) {
                final String keyword = String.valueOf(msg.obj);
                final int count = msg.arg1;
                new Task() {
                    @Override
                    protected final Object execute() {
                        // Runs off the main thread, with the keyword and count taken from the
                        // queued message.
                        List<String> names = KeywordQuery.queryKeywords(
                                ThemeApp.appContext, keyword, count);

                        Message m = Message.obtain();
                        m.what = msgLoaded;
                        // Packs the keyword with its results so the adapter receives the word the
                        // list answers.
                        m.obj = new Object[] {keyword, names};
                        handler.sendMessage(m);
                        return null;
                    }
                }.submit();
            } else if (msg.what == msgLoaded) {
                // The casts rely on the object array built by the query step. Any failure is
                // printed and the list is left unchanged.
                try {
                    String key = (String) ((Object[]) msg.obj)[0];
                    List<String> names = (List<String>) (((Object[]) msg.obj)[1]);

                    // A null or empty result clears the list instead of leaving suggestions for an
                    // earlier keyword.
                    if (names == null || names.size() <= 0) {
                        adapter.clearItems();
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter.updateData(names, key);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private ListView listView;
    private SearchPreviewAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        searchParams = new SearchParams(getArguments());
        
        Bundle arguments = getArguments();
        // With no arguments, pageStatContext keeps its field initializer.
        if (arguments != null) {
            StatParams params = (StatParams) arguments.get("BaseFragment.page_stat_context");
            if (params != null) {
                pageStatContext = params;
            } else {
                pageStatContext = new StatParams();
            }
        }
        
        View view = inflater.inflate(R.layout.search_associate_fragment_layout,
                container, false);

        listView = (ListView) view.findViewById(R.id.search_associate_word_list);
        adapter = new SearchPreviewAdapter(AppUtil.getAppContext());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> parent, View view, int index, long id) {
            	if (listener != null) {
            		// Focus moves to the tapped row before the listener is called.
            		view.requestFocus();
            		String keyword = (String) adapter.getItem(index);
            		// The word is reported to the listener with the value "2".
            		listener.onKeyValue(keyword, "2");
                    
                	// 上报本地联想词搜索统计
                	Map<String, String> searchMap = new HashMap<String, String>();
                	// Uses -1 as the from value when the search parameters carry none.
                	searchMap.put("sh_flag", String.valueOf(searchParams.getFrom(-1)));
                	String cardCode = "5034";
                	if ("5031".equals(cardCode)) {
                		searchMap.put("value", "0");
                	}
                	searchMap.put("custom_key_word", keyword);
                	searchMap.put("module_id", "60");
                	searchMap.put("page_id", "6001");
                	StatisticsUtil2.sendStat(ThemeApp.appContext, "10012",
                			cardCode, searchMap, 2);
            	}
            }
        });

        return view;
    }

    /**
     * Dropping queued messages first means fast typing only queries the latest text. For example,
     * if "ab" is still queued when "abc" arrives, only "abc" is looked up. An empty keyword only
     * cancels what is queued and keeps the current list. Before the view exists, the query is
     * delayed 100 ms.
     */
    public final void requestSuggestions(String keyword, int count) {
        handler.removeMessages(msgQuery);
        handler.removeMessages(msgLoaded);

        if (!TextUtils.isEmpty(keyword)) {
            Message msg = Message.obtain();
            msg.what = msgQuery;
            msg.arg1 = count;
            msg.obj = keyword;

            if (listView == null) {
                handler.sendMessageDelayed(msg, 100);
            } else {
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Empties the suggestion list. It does nothing before onCreateView has created the adapter.
     */
    public final void refreshAdapter() {
        if (adapter != null) {
            adapter.clearItems();
            adapter.notifyDataSetChanged();
        }
    }

    public final void setAssociateListener(KeyValueCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Removes queued messages so none are handled after the fragment is destroyed.
        handler.removeMessages(msgQuery);
        handler.removeMessages(msgLoaded);
    }
}

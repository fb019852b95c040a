/*
 * Provides a video search screen with live query suggestions, paged results and an optional banner
 * ad. On creation it searches the last saved keyword, or loads a fixed category when none is
 * saved. Typing sends suggestion requests through a Retrofit call. A picked suggestion, the search
 * button or the keyboard's search key runs searchRelevance, which saves the keyword, cancels
 * pending work and loads results on a MyThread. keyword is shared by the text watcher, the
 * suggestion callbacks and the search methods, and scrolling near the end pages in more results
 * through the same DataService.
 */
package com.drarerix.playtubeplus.view.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarerix.playtubeplus.R;
import com.drarerix.playtubeplus.model.data.greendao.VideoTube;
import com.drarerix.playtubeplus.model.service.DataService;
import com.drarerix.playtubeplus.model.service.SuggestionService;
import com.drarerix.playtubeplus.utility.CommonUtil;
import com.drarerix.playtubeplus.utility.LogUtils;
import com.drarerix.playtubeplus.utility.MySharePreference;
import com.drarerix.playtubeplus.utility.MyThread;
import com.drarerix.playtubeplus.view.adapter.SuggestionAdapter;
import com.drarerix.playtubeplus.view.adapter.VideoOnlineAdapter;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchFragment extends BaseFragment implements View.OnClickListener,
        TextView.OnEditorActionListener, TextWatcher {
    private EditText etSearch;
    private RecyclerView rvVideo;
    private ImageButton btnSearch;
    private VideoOnlineAdapter mAdapterVideo;
    private MyThread mThread;
    /**
     * Starts as an empty string rather than null, so onTextChanged can compare it with equals on
     * the first keystroke.
     */
    private String keyword = "";
    private boolean isLoadMore;
    private View layoutLoading;
    private DataService mDataService;
    private SuggestionService suggestionService;
    private RecyclerView rvSuggestion;
    private SuggestionAdapter mAdapterSuggestion;
    /**
     * Holds the pending suggestion request so a newer query or a search can cancel it.
     */
    Call<ResponseBody> callGetSuggestions;
    public static SearchFragment newInstance() {
        return new SearchFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search;
    }

    @Override
    protected void initArgument(Bundle bundle) {

    }

    @Override
    protected void init(View view) {
        // Order matters: the DataService, views and both adapters must exist before
        // searchLastKeyword starts a search that uses them.
        initViews(view);
        setupSuggestion(view);
        setupRecyclerView(view);
        searchLastKeyword();
        initAds(view);
    }

    private AdView adView;

    private void initAds(View view) {
        // The banner is built only when the stored preference allows it; otherwise adView stays
        // null and onDestroy skips it.
        if (MySharePreference.isShowBanner(getActivity())) {
            List<String> testDevices = new ArrayList<>();
            testDevices.add("xbih7umXdpUzs+4n3pBEq9Rd0EA=");
            testDevices.add("6cBnm1VPd91b2wmmPyHe24Iuyvo=");
            AdSettings.addTestDevices(testDevices);
            adView = new AdView(getActivity(), getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);

            final RelativeLayout adContainer = (RelativeLayout) view.findViewById(R.id.adViewContainer);

            // Add the adView to its container
            adContainer.addView(adView);

            AdListener adListener = new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    LogUtils.e("Error: " + adError.getErrorMessage());
                }

                @Override
                public void onAdLoaded(Ad ad) {
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Hides the whole banner container once the ad is tapped.
                    adContainer.setVisibility(View.GONE);
                }
            };

            // Request an ad
            adView.setAdListener(adListener);
            adView.loadAd();
        }

    }

    @Override
    public void onDestroy() {

        if (adView != null)
            adView.destroy();

        super.onDestroy();
    }

    private void initViews(View view) {

        mDataService = new DataService(context);
        suggestionService = SuggestionService.Factory.create();

        layoutLoading = view.findViewById(R.id.layoutLoading);

        btnSearch = (ImageButton) view.findViewById(R.id.btn_search);
        btnSearch.setOnClickListener(this);

        etSearch = (EditText) view.findViewById(R.id.et_search);
        etSearch.setOnEditorActionListener(this);
        // The fragment is its own text watcher; onTextChanged drives the suggestion list.
        etSearch.addTextChangedListener(this);
    }

    private void setupSuggestion(View view) {
        rvSuggestion = (RecyclerView) view.findViewById(R.id.rv_suggestion);
        mAdapterSuggestion = new SuggestionAdapter(context);
        mAdapterSuggestion.setOnSuggestionClickListener(new SuggestionAdapter.OnSuggestionClickListener() {
            @Override
            public void onQuery(String value) {
                // keyword is set before setText, so the onTextChanged that setText fires sees no
                // change and sends no request of its own. A tapped suggestion is searched at once,
                // while onEdit only fills the box and fetches suggestions for that text.
                keyword = value;
                etSearch.setText(keyword);
                // Moves the cursor to the end of the inserted text.
                etSearch.setSelection(keyword.length());
                searchRelevance();
            }

            @Override
            public void onEdit(String value) {
                keyword = value;
                etSearch.setText(keyword);
                etSearch.setSelection(keyword.length());
                getSuggestion(keyword);
            }
        });
        rvSuggestion.setAdapter(mAdapterSuggestion);
    }

    private void setupRecyclerView(View view) {
        rvVideo = (RecyclerView) view.findViewById(R.id.rv_video);
        mAdapterVideo = new VideoOnlineAdapter(context);
        rvVideo.setAdapter(mAdapterVideo);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        rvVideo.setLayoutManager(mLayoutManager);

        rvVideo.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (!isLoadMore) {
                    int lastVisiableItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
                    // Example: with 20 results, the next page is requested when position 18
                    // becomes the last fully visible item.
                    if (lastVisiableItemPosition == recyclerView.getLayoutManager().getItemCount() - 2) {

                        isLoadMore = true;
                        loadMoreResults();
                    }
                }
            }
        });

    }

    private void searchLastKeyword() {

        // Reads the keyword that searchRelevance saved on a previous search.
        String lastKeyword = MySharePreference.getKeyword(getActivity());
        if (TextUtils.isEmpty(lastKeyword)) {

            // With no saved keyword, the screen shows the DataService video list for category id
            // "17" instead.
            searchCategory("17");
        } else {
            keyword = lastKeyword;
            searchRelevance();
        }
    }

    /**
     * Runs on a plain thread that is not stored in mThread, so searchRelevance does not cancel it.
     * It also neither saves a keyword nor touches the suggestion list.
     */
    public void searchCategory(final String categoryId) {

        showProgressBar();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<VideoTube> list = mDataService.getVideoByCategoryId(categoryId);

                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mAdapterVideo.setVideos(list);
                        rvVideo.scrollToPosition(0);
                        hideProgressBar();
                    }
                });

            }
        }).start();
    }



    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_search:
                // Trimmed first, so a box holding only spaces starts no search.
                keyword = etSearch.getText().toString().trim();
                if (!TextUtils.isEmpty(keyword))
                    searchRelevance();
                break;

            default:
                break;
        }
    }

    public void searchRelevance() {

        // Saved before the search runs so searchLastKeyword can restore it the next time the
        // screen is created.
        MySharePreference.setKeyword(getActivity(), keyword);

        // Cancels any search still running so that a new search replaces it, and any suggestion
        // request, whose late answer would show the list over the results.
        if (mThread != null) {
            mThread.cancel();
        }
        if (callGetSuggestions != null)
            callGetSuggestions.cancel();

        // Closes the keyboard and the suggestion list so the results are visible while they load.
        CommonUtil.hideKeyboard(getActivity());
        hideSuggestion();

        showProgressBar();
        // Copied into a final local so the background thread searches the text as it was when the
        // search started, even if keyword changes with further typing.
        final String query = keyword;
        mThread = new MyThread(getActivity()) {
            private ArrayList<VideoTube> list;
            @Override
            protected void doInBackground() {
                list = mDataService.searchVideo(query, DataService.SearchType.Relevance);
            }

            @Override
            protected void onPostExcute() {
                mAdapterVideo.setVideos(list);
                rvVideo.scrollToPosition(0);
                hideProgressBar();
            }
        };
        mThread.start();

    }


    private void loadMoreResults() {
        showProgressBar();
        // The next page belongs to the list that mThread loaded: a newer list drops it.
        final MyThread listThread = mThread;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<VideoTube> list = mDataService.searchMoreVideo();

                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressBar();
                        if (listThread == mThread)
                            mAdapterVideo.addVideos(list);
                        // Cleared after hideProgressBar so the footer, not the full-screen loader,
                        // is hidden; only then does the scroll listener allow another page.
                        isLoadMore = false;
                    }
                });

            }
        }).start();

    }

    /**
     * Both helpers pick the indicator from isLoadMore, so callers must set or clear that flag in
     * the right order around them.
     */
    private void showProgressBar() {
        if (isLoadMore)
            mAdapterVideo.showFooter();
        else
            layoutLoading.setVisibility(View.VISIBLE);
    }

    private void hideProgressBar() {
        if (isLoadMore)
            mAdapterVideo.hideFooter();
        else
            layoutLoading.setVisibility(View.GONE);
    }

    /**
     * Cancels the previous request first, so only the answer for the latest text reaches the list.
     * The body is read as a JSON array whose second element holds entries whose first item is the
     * suggestion text, and Html.fromHtml turns each one into plain text. Example: a body of
     * ["ab",[["abc",0],["abd",0]]] yields "abc" and "abd". A parse error is printed and leaves the
     * list as it was, and a failed request changes nothing.
     */
    private void getSuggestion(String keyword) {

        if (callGetSuggestions != null)
            callGetSuggestions.cancel();

        callGetSuggestions = suggestionService.getSuggestionResponse(keyword);
        callGetSuggestions.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    ArrayList<String> suggestions = new ArrayList<>();
                    JSONArray js = new JSONArray(response.body().string());
                    JSONArray array = js.getJSONArray(1);
                    for (int i = 0; i < array.length(); i++) {
                        suggestions.add(Html.fromHtml(array.getJSONArray(i).getString(0)).toString());
                    }

                    if (suggestions == null || suggestions.size() == 0) {
                        hideSuggestion();
                    } else {
                        showSuggestion();
                        mAdapterSuggestion.setSuggestion(suggestions);
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        boolean handled = false;
        // Runs a search on a key-down, or on any editor action that comes without a key event.
        // With a key event present, only the search or done action or the Enter key triggers it.
        // Returning true tells the editor the action was consumed.
        if ((keyEvent == null || keyEvent.getAction() == KeyEvent.ACTION_DOWN)
                && (actionId == EditorInfo.IME_ACTION_SEARCH
                || actionId == EditorInfo.IME_ACTION_DONE
                || keyEvent == null
                || keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            keyword = etSearch.getText().toString().trim();
            searchRelevance();
            handled = true;
        }
        return handled;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Text equal to keyword is skipped; this happens when the suggestion callbacks set keyword
        // before calling setText, so that path sends no duplicate request. An empty box hides the
        // list instead of querying.
        String newKeyword = charSequence.toString();
        if (!keyword.equals(newKeyword)) {
            keyword = charSequence.toString();

            if (!TextUtils.isEmpty(keyword)) {
                getSuggestion(keyword);
            } else {
                hideSuggestion();
            }
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    /**
     * Both helpers check the current visibility first, so a repeated call does nothing, and they
     * skip a list that has not been found yet.
     */
    private void showSuggestion() {
        if (rvSuggestion != null && rvSuggestion.getVisibility() == View.GONE)
            rvSuggestion.setVisibility(View.VISIBLE);
    }

    private void hideSuggestion() {
        if (rvSuggestion != null && rvSuggestion.getVisibility() == View.VISIBLE)
            rvSuggestion.setVisibility(View.GONE);
    }
}

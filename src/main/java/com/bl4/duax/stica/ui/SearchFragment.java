/*
 * Searches for tracks matching the query held by MainActivity and shows the results in a vertical
 * list. onCreateView builds the search URL from that query and from values read from the
 * activity's shared preferences. It then clears results, binds an AdapterSearch over that list and
 * sends one Volley GET request. The response goes to SearchResultsHandler and failures go to
 * SearchErrorHandler, both of which are given this fragment; the loading indicator is kept in a
 * public field.
 */
package com.bl4.duax.stica.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import app.fragments.SearchErrorHandler;
import app.fragments.SearchResultsHandler;

import com.bl4.duax.stica.MainActivity;
import com.bl4.duax.stica.R;
import com.bl4.duax.stica.adapter.AdapterSearch;
import com.bl4.duax.stica.model.Result;
import com.bl4.duax.stica.utils.Config;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

public class SearchFragment extends Fragment implements Config {

    public RecyclerView recyclerView;
    public String searchUrl;
    public AdapterSearch adapter;
    public List<Result> results = new ArrayList<Result>();
    public AVLoadingIndicatorView loadingIndicator;


    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        View view= inflater.inflate(R.layout.fragment_search, container, false);

        // The query is placed as MainActivity holds it, and each preference value defaults to an
        // empty string when unset. The request asks for 30 tracks starting at offset 0.
        searchUrl = "https://api-v2.soundcloud.com/search/tracks?q=" + (((MainActivity)requireActivity()).searchQuery) +
                "&facet=genre&user_id=" + ((MainActivity)requireActivity()).prefsUtils.readSharedPrefsString("user_id", "") +
                "&limit=30&offset=0&linked_partitioning=1&client_id=" + ((MainActivity)requireActivity()).prefsUtils.readSharedPrefsString("soundcloud", "") +
                "&app_version=" + ((MainActivity)requireActivity()).prefsUtils.readSharedPrefsString("app_version", "") + "&licence=" + ((MainActivity)requireActivity()).prefsUtils.readSharedPrefsString("licence", "");

        loadingIndicator = view.findViewById(R.id.avi);


        recyclerView = view.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager=new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter is bound to the results list before the request is sent. Anything later
        // added to that same list can be shown after a notify. A recreated view asks again, so
        // the list starts empty.
        results.clear();
        adapter = new AdapterSearch(getActivity(), results);
        recyclerView.setAdapter(adapter);

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, searchUrl, null, new SearchResultsHandler(SearchFragment.this), new SearchErrorHandler(SearchFragment.this));
        // A new request queue is created for each view. Volley runs the request off the UI thread
        // and delivers the response or the error to the handlers on the main thread.
        Volley.newRequestQueue(requireActivity()).add(request);

        return view;
    }

}

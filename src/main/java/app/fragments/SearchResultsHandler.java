package app.fragments;

import android.view.View;

import com.android.volley.Response;

import com.bl4.duax.stica.model.Result;
import com.bl4.duax.stica.ui.SearchFragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchResultsHandler implements Response.Listener<JSONObject> {

    public final SearchFragment fragment;

    public SearchResultsHandler(SearchFragment searchFragment) {
        this.fragment = searchFragment;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            // Results are appended to the list, which SearchFragment empties when its view is made.
            JSONArray array = response.getJSONArray("collection");
            for (int i = 0; i < array.length(); i++) {
                try {
                    JSONObject search_object = array.getJSONObject(i);

                    Result search_result = new Result();
                    // playback_count is stored through setSize.
                    search_result.setId(search_object.getInt("id"));
                    search_result.setTitle(search_object.getString("title"));
                    search_result.setDuration(search_object.getInt("duration"));
                    search_result.setSize(search_object.getInt("playback_count"));
                    search_result.setLike(search_object.getInt("likes_count"));
                    search_result.setImage(search_object.getString("artwork_url"));
                    // Takes the second transcoding. An item with fewer than two, or without one
                    // of these fields, is skipped and the loop goes on.
                    search_result.setStream(search_object.getJSONObject("media")
                            .getJSONArray("transcodings")
                            .getJSONObject(1)
                            .getString("url"));

                    fragment.results.add(search_result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Runs once the whole collection is read, so an empty one hides the indicator too.
            fragment.recyclerView.setAdapter(fragment.adapter);
            fragment.loadingIndicator.setVisibility(View.GONE);
            fragment.adapter.notifyDataSetChanged();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}

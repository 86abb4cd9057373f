/*
 * Lists music genres read from a JSON array bundled in the app's assets. onCreateView sets up a
 * vertical RecyclerView with an AdapterGenres over the genres field. It then reads genre.json
 * whole, turns each object's title and genre into a Genres item, and binds a new adapter over the
 * same list. Read and parse errors are only printed, so the view is still returned.
 */
package com.bl4.duax.stica.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bl4.duax.stica.R;
import com.bl4.duax.stica.adapter.AdapterGenres;
import com.bl4.duax.stica.model.Genres;
import com.bl4.duax.stica.utils.Config;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment implements Config {

    public RecyclerView recyclerView;
    public AdapterGenres adapter;
    public List<Genres> genres = new ArrayList<Genres>();


    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        recyclerView = view.findViewById(R.id.recyclerView);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(layoutManager);
        // An adapter is bound before the asset is read, so the list has one even when reading or
        // parsing fails.
        adapter = new AdapterGenres(getActivity(), genres);
        recyclerView.setAdapter(adapter);

        try {
            String json = null;
            try {
                // The buffer is sized from available() and filled by a single read call. The bytes
                // are then decoded as UTF-8 into the JSON text.
                InputStream is = requireActivity().getAssets().open("genre.json");
                int size = is.available();
                byte[] buffer = new byte[size];
                is.read(buffer);
                is.close();
                json = new String(buffer, StandardCharsets.UTF_8);
            } catch (IOException ex) {
                ex.printStackTrace();
            }

            // A malformed entry or a missing "title" or "genre" key throws JSONException, which
            // stops parsing. Genres added before that entry stay in the list. A recreated view
            // starts from an empty list.
            genres.clear();
            JSONArray genreArray = new JSONArray(json);
            for (int i = 0; i < genreArray.length(); i++) {
                JSONObject obj = genreArray.getJSONObject(i);
                Genres genre = new Genres();
                genre.setTitle(obj.getString("title"));
                genre.setGenre(obj.getString("genre"));

                genres.add(genre);
            }

            // A new adapter over the filled list replaces the first one, and notifyDataSetChanged
            // asks the list to redraw its rows.
            adapter = new AdapterGenres(getActivity(), genres);
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return view;
    }
}

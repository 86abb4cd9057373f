/*
 * Shows the favorites stored in DataDB as a vertical list that is built each time the view is
 * created, and shows a logo view when no favorite is stored.
 */
package com.bl4.duax.stica.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bl4.duax.stica.R;
import com.bl4.duax.stica.adapter.DbAdapter;
import com.bl4.duax.stica.utils.DataDB;

public class FavoriteFragment extends Fragment {

    public RecyclerView recyclerView;
    public DbAdapter adapter;
    public DataDB dataDb;
    public ImageView logoView;



    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        View view= inflater.inflate(R.layout.fragment_favorite, container, false);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView = view.findViewById(R.id.recycle_favorite);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        logoView = view.findViewById(R.id.logo_view);

        // DataDB is opened with the host activity as its context and then read for every favorite
        // row, which becomes the data of a new DbAdapter.
        dataDb = new DataDB(getActivity());
        adapter = new DbAdapter(getActivity(), dataDb.getAllDataFave());
        recyclerView.setAdapter(adapter);
        // The logo is only ever made visible here and is never hidden, so when favorites exist the
        // layout's own setting for logo_view decides what shows.
        if (dataDb.getAllDataFave().size()==0){
            logoView.setVisibility(View.VISIBLE);
        }

        return view;
    }
}

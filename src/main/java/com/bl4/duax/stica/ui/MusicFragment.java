/*
 * Lists the .mp3 files found under the device's Download folder, sub-folders included.
 * onCreateView clears the shared listfile, binds an AdapterMusic and calls scanDirectory.
 * scanDirectory walks the tree depth first, turns each match into a Local and binds a fresh
 * adapter after every find, hiding the logo once one file is found. Whenever the fragment becomes
 * visible to the user, setUserVisibleHint detaches and reattaches it, so the view is rebuilt and
 * the folder scanned again.
 */
package com.bl4.duax.stica.ui;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bl4.duax.stica.R;
import com.bl4.duax.stica.adapter.AdapterMusic;
import com.bl4.duax.stica.model.Local;
import com.bl4.duax.stica.utils.Config;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.List;

public class MusicFragment extends Fragment implements Config {


    public RecyclerView recyclerView;
    public AdapterMusic adapter;
    public LinearLayoutManager layoutManager;
    public ImageView logoView;



    public List<Local> listfile = new ArrayList<Local>();

    /**
     * Recurses into each sub-folder as it meets it. listFiles returns null for a path it cannot
     * list, and that case adds nothing, as does an empty folder. Only names ending in exactly .mp3
     * or .MP3 match, so a file named song.Mp3 is skipped.
     */
    public final void scanDirectory(File directory) {
        File[] fList = directory.listFiles();
        if (fList != null && fList.length > 0) {
            for (int i = 0; i < fList.length; i++) {
                if (fList[i].isDirectory()) {
                    scanDirectory(fList[i]);
                } else {
                    if (fList[i].getAbsolutePath().endsWith(".mp3") || fList[i].getAbsolutePath().endsWith(".MP3")) {
                        Local local = new Local();
                        local.setName(fList[i].getName());
                        local.setSize(fList[i].length());
                        local.setPath(fList[i].getAbsolutePath());
                        local.setDateLastModified(fList[i].lastModified());

                        String path=fList[i].getAbsolutePath();
                        // On API 26 and later the lastModified date set above is replaced by the
                        // file's creation time, read through java.nio; if that read fails, the
                        // lastModified value stays. Older versions set lastModified again.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            try {
                                BasicFileAttributes basicFileAttributes =
                                        Files.readAttributes(Paths.get(path), BasicFileAttributes.class);
                                local.setDateLastModified(basicFileAttributes.creationTime().toMillis());
                            } catch (IOException exception) {
                                exception.printStackTrace();
                            }
                        } else {
                            local.setDateLastModified(fList[i].lastModified());
                        }

                        listfile.add(local);
                        if (!listfile.isEmpty()){
                            logoView.setVisibility(View.GONE);
                        }
                        // A new adapter is built and set for every matching file. A folder holding
                        // three songs binds an adapter three times, and the last one covers all
                        // three.
                        adapter = new AdapterMusic(getActivity(), listfile);
                        recyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }


    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        View view= inflater.inflate(R.layout.fragment_music, container, false);

        logoView= view.findViewById(R.id.logo_view);

        recyclerView = view.findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // A fixed absolute path. If it is missing or cannot be listed, listFiles gives null and
        // the list stays empty.
        File downloadFolder = new File("/storage/emulated/0/Download");

        // Each scan starts from an empty list; scanDirectory adds to it, sub-folders included.
        if (!listfile.isEmpty()) {
            listfile.clear();
        }
        adapter = new AdapterMusic(getActivity(), listfile);
        recyclerView.setAdapter(adapter);
        scanDirectory(downloadFolder);

        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Detaching and then attaching in one transaction destroys and recreates the view, which
        // runs onCreateView again and so rescans the folder.
        if (isVisibleToUser) {
            //load or refresh
            getFragmentManager()
                    .beginTransaction()
                    .detach(this)
                    .attach(this)
                    .commit();
        }
    }
}

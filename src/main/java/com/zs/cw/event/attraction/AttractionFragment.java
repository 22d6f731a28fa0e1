/*
 * Lists the attractions of one category. newInstance stores the category name in the fragment
 * arguments, and onCreate reads it back. onCreateView queries AttractionDAO for that category on
 * the calling thread and hands the list to an AttractionAdapter on a vertical RecyclerView.
 */
package com.zs.cw.event.attraction;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zs.cw.event.R;
import com.zs.cw.event.splash.feature_models.AttractionsPOJO;

import java.util.List;

public class AttractionFragment extends Fragment {

    private RecyclerView recyclerView;
    private String strCategoryName;
    private AttractionDAO attractionDAO;
    private List<AttractionsPOJO> attractionsList;
    private AttractionAdapter adapter;

    private static final String ARG_PARAM1 = "param1";

    public AttractionFragment() {
        // Required empty public constructor
    }

    /**
     * The name goes in the arguments Bundle because the system recreates fragments through the
     * empty constructor and restores their arguments, not their fields.
     */
    public static AttractionFragment newInstance(String param1) {
        AttractionFragment fragment = new AttractionFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments, strCategoryName stays null and is passed to the query as is.
            strCategoryName = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_attraction, container, false);

        initViews(view);

        // The query runs again each time the view is created, so returning to this fragment
        // reloads the list from the database.
        attractionDAO = new AttractionDAO(getActivity());
        attractionsList = attractionDAO.getAllAttractions(strCategoryName);

        adapter = new AttractionAdapter(getActivity(), attractionsList);
        recyclerView.setAdapter(adapter);

        return view;
    }



    private void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.attraction_recyclerview);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // LinearLayoutManager defaults to vertical orientation, giving a single scrolling column.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }
}

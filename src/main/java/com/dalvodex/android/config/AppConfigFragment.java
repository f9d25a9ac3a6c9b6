/*
 * Lets the user choose the API host the app talks to: a fixed list of environments, a short docker
 * host name, or a free-form custom host. onViewCreated preselects the list entry whose URL matches
 * the stored API host and records taps in selectedEnvironment. onSubmitClicked takes the docker
 * field first, then the custom-host field, then the list selection. It writes the chosen
 * environment through BuildPreferences and hands over to the activity's controller. The host
 * activity must implement AppConfigFragmentController, which onAttach enforces.
 */
package com.dalvodex.android.config;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.dalvodex.android.App;
import com.dalvodex.android.R;
import com.norberen.android.logging.Logger;
import com.norberen.android.util.TextUtils;

import java.util.Arrays;

import lombok.Data;
import lombok.NonNull;

public class AppConfigFragment extends Fragment {

    /**
     * Built once when the class loads, using App.getContext(), so the app context must exist
     * before this class is first touched. An entry's array index is the list position stored in
     * selectedEnvironment, and the third argument becomes the stored customHost flag.
     */
    public static final Environment[] envs = {
            new Environment("LIVE", App.getContext().getString(R.string.url_live), false),
            new Environment("STAGE", App.getContext().getString(R.string.url_stage), false),
            new Environment("UNSTABLE",App.getContext().getString(R.string.url_unstable), true),
            new Environment("LOCALHOST", "https://10.101.60.139:8443", true)
    };

    private static final String TAG = AppConfigFragment.class.getSimpleName();

    private AppConfigFragmentController controller;

    // Bound by AppConfigFragment$$ViewBinder
    ListView listView;

    Button submitView;

    EditText editDocker;

    EditText editCustomHost;

    private HostAdapter adapter;

    /**
     * Index into envs. It starts at 0, so the first entry is submitted when the stored host
     * matches nothing and the user taps nothing.
     */
    private int selectedEnvironment;

    public interface AppConfigFragmentController {
        void onAppConfigChanged();
    }

    public AppConfigFragment() {
        super();
    }

    public static AppConfigFragment newInstance() {
        AppConfigFragment fragment = new AppConfigFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_app_config, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * Linear search by exact string equality. It returns -1 when the stored host matches no entry,
     * for example after a docker or custom host was saved.
     */
    private int findEnvironmentPosition(String apiUrl) {
        for (int i = 0; i < envs.length; i++) {
            if (envs[i].getApiUrl().equals(apiUrl)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The local variable shadows the field, and only a real match overwrites the field, so
        // otherwise the earlier index is kept.
        int selectedEnvironment = findEnvironmentPosition(BuildPreferences.getApiHost(getContext()));
        if (selectedEnvironment != -1) {
            this.selectedEnvironment = selectedEnvironment;
        }

        // The listener uses the adapter field, which is assigned below before the list can deliver
        // any click.
        listView.setOnItemClickListener((parent, itemView, position, id) -> {
                Logger.d(TAG, "OnItemClickListener.onItemClick: " + position + ", " + itemView.isSelected() + ", " + itemView.isActivated());
                adapter.setSelectedPosition(position);
                this.selectedEnvironment = position;
        });

        adapter = new HostAdapter(getContext(), Arrays.asList(envs));
        listView.setAdapter(adapter);
        submitView.setOnClickListener( v -> onSubmitClicked() );

        if (this.selectedEnvironment != -1) {
            // setItemChecked and setSelection update the ListView's own checked state and scroll
            // position, while setSelectedPosition changes the label colour drawn by HostAdapter.
            listView.setItemChecked(this.selectedEnvironment, true);
            listView.setSelection(this.selectedEnvironment);
            adapter.setSelectedPosition(this.selectedEnvironment);
        }
    }

    /**
     * When the docker field is not blank, its text wins, and its name and URL are built from the
     * host: "abc" becomes "ABC-DOCKER", with the host placed between an https scheme and a fixed
     * domain suffix. Otherwise a non-blank custom host is used verbatim as the URL, so "h" becomes
     * "H-CUSTOM_HOST". Only then is the list selection used, and if no branch qualifies nothing is
     * saved or reported.
     */
    public void onSubmitClicked() {
        if (!TextUtils.isBlank(editDocker.getText())) {
            String host = editDocker.getText().toString();
            saveEnvironment(new Environment(host.toUpperCase() + "-DOCKER", "https://" + host + ".k8s.example", true));
        } else if (!TextUtils.isBlank(editCustomHost.getText())) {
            String host = editCustomHost.getText().toString();
            saveEnvironment(new Environment(host.toUpperCase() + "-CUSTOM_HOST", host, true));
        } else if (this.selectedEnvironment != -1 && this.selectedEnvironment < envs.length) {
            Environment env = envs[this.selectedEnvironment];
            saveEnvironment(env);
        }
    }

    /**
     * All three values are written before the controller is told, so the activity's confirmation
     * dialog appears only once the new settings are stored.
     */
    private void saveEnvironment(Environment env) {
        BuildPreferences.setApiHost(getContext(), env.getApiUrl());
        BuildPreferences.setEnvironment(getContext(), env.getName());
        BuildPreferences.setCustomHost(getContext(), env.isCustomHost());
        controller.onAppConfigChanged();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast when the host does not implement the callback, because saveEnvironment calls
        // the controller unconditionally.
        if (context instanceof AppConfigFragmentController) {
            this.controller = (AppConfigFragmentController) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement AppConfigFragmentController");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.controller = null;
    }

    @Data
    public static class Environment {
        @NonNull
        private final String name;
        @NonNull
        private final String apiUrl;
        private final boolean customHost;

        public Environment(@NonNull final String name, @NonNull final String apiUrl, final boolean customHost) {
            this.name = name;
            this.apiUrl = apiUrl;
            this.customHost = customHost;
        }

        public String getName() {
            return this.name;
        }

        public String getApiUrl() {
            return this.apiUrl;
        }

        public boolean isCustomHost() {
            return this.customHost;
        }
    }
}

/*
 * Shows a cancelable list of VPN locations in an alert dialog and lets the user switch to one. The
 * dialog's views exist only once it is shown, so the show listener set in setupDialog binds them,
 * installs the adapter and subscribes the presenter. The presenter then drives the LocationView
 * callbacks: first the loading state, then the location list with the current selection, and
 * whether the add-more button appears. Picking a row or cancelling is wrapped in injection
 * pre/post actions. Dismissal unsubscribes the presenter, pairing with the subscribe done on show.
 */
package com.selrorex.app.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selrorex.app.R;
import com.selrorex.app.Texts;
import com.selrorex.arch.Provide;
import com.selrorex.arch.Provider;
import com.selrorex.model.application.IApplicationUseCase;
import com.selrorex.model.application.Location;
import com.selrorex.model.application.LocationUseCase;
import com.selrorex.model.config.ConfigUseCase;
import com.selrorex.model.events.EventUseCase;
import com.selrorex.model.injection.BlockInjection;
import com.selrorex.model.injection.Injection;
import com.selrorex.model.injection.InjectionModel;
import com.selrorex.model.user.UserUseCase;
import com.selrorex.presenter.LocationPresenter;
import com.selrorex.view.BaseDialog;
import com.selrorex.view.LocationView;
import com.selrorex.view.RateView;

public final class LocationDialog extends BaseDialog implements DialogInterface.OnShowListener, AdapterView.OnItemClickListener, LocationView {

    /**
     * Filled by Provider.provide in onCreate, which must run before the presenter is built because
     * the presenter receives this instance.
     */
    @Provide
    protected InjectionModel injectionModel;

    @BindView(R.id.pb_location)
    protected ProgressBar progress;
    @BindView(R.id.lv_locations)
    protected ListView lvLocations;
    @BindView(R.id.btn_add_more_locations)
    protected Button btnAddMoreLocations;
    private LocationPresenter presenter;

    /**
     * Every cancel path, including the Close button that onShow rewires to cancel(), runs the
     * "locations_cancel" pre-action here. onPostAction always follows whatever result the callback
     * reports.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);

        injectionModel.onPreAction("locations_cancel", new BlockInjection.Callback() {
            @Override
            public void onFinish(@NonNull String action, @NonNull Injection.Result result) {
                super.onFinish(action, result);
                injectionModel.onPostAction(action);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Provider.provide(this);
        presenter = new LocationPresenter(Provider.get(EventUseCase.class),
                Provider.get(IApplicationUseCase.class),
                Provider.get(LocationUseCase.class),
                Provider.get(UserUseCase.class),
                Provider.get(ConfigUseCase.class),
                injectionModel);
        // The builder in onCreateDialog copies isCancelable(), so this value must be set here,
        // before the dialog is created.
        setCancelable(true);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.Theme_FreeVpn_Dialog_Location);
        builder.setCancelable(isCancelable());
        builder.setCustomTitle(LayoutInflater.from(getContext()).inflate(R.layout.view_location_title, null));
        builder.setView(R.layout.view_location);
        // A null listener is given only to create the button. onShow replaces its click handling
        // so that it cancels rather than merely dismisses.
        builder.setNegativeButton(R.string.close, null);
        return builder.create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Pairs with presenter.subscribe in onShow, so no callbacks reach views that belong to a
        // closed dialog.
        presenter.unsubscribe(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, final int pos, long id) {
        // The adapter and pos are captured now because the callback may finish later.
        final Adapter adapter = parent.getAdapter();

        injectionModel.onPreAction("select_location", new BlockInjection.Callback() {
            @Override
            public void onFinish(@NonNull String action, @NonNull Injection.Result result) {
                super.onFinish(action, result);

                // The location is applied and the dialog closed only on SUCCESS. Any other result
                // leaves the dialog open, and onPostAction runs in every case.
                if (Injection.Result.SUCCESS == result) {
                    presenter.setLocation((Location) adapter.getItem(pos));
                    LocationDialog.dismiss(LocationDialog.this);
                }

                injectionModel.onPostAction(action);
            }
        });
    }

    @Override
    public void onLocations(@NonNull Location[] locations, @Nullable Location selected) {
        progress.setVisibility(View.GONE);
        lvLocations.setVisibility(View.VISIBLE);

        // The cast relies on onShow having installed a LocationAdapter before the presenter
        // delivers data.
        LocationAdapter adapter = (LocationAdapter) lvLocations.getAdapter();
        adapter.setLocations(locations, selected);

        // Scrolls the current location to the top. With a null selection, equals never matches and
        // the list keeps its position.
        for (int i = 0; i < locations.length; i++) {
            if (locations[i].equals(selected)) {
                lvLocations.smoothScrollToPositionFromTop(i, 0);
                break;
            }
        }
    }

    @Override
    public void onLocationsLoading() {
        progress.setVisibility(View.VISIBLE);
        lvLocations.setVisibility(View.GONE);
        // The add-more button stays hidden until onShowAddMoreLocations asks for it.
        btnAddMoreLocations.setVisibility(View.GONE);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        final AlertDialog alertDialog = (AlertDialog) dialog;
        // Binding happens here, not in onCreateDialog, because the custom layout's views are only
        // inflated once the dialog is shown.
        ButterKnife.bind(this, alertDialog);

        lvLocations.setAdapter(new LocationAdapter());
        lvLocations.setOnItemClickListener(this);

        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() rather than dismiss() routes the Close button through onCancel and its
                // injection action.
                alertDialog.cancel();
            }
        });

        // Subscribing last ensures that the list, adapter and button are ready before any
        // presenter callback arrives.
        presenter.subscribe(this);
    }

    @Override
    public void onShowAddMoreLocations(boolean show) {
        btnAddMoreLocations.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // Registers this dialog as its own show listener so that onShow performs the view setup.
        dialog.setOnShowListener(this);
    }

    @OnClick(R.id.btn_add_more_locations)
    public void onAddMoreLocations() {
        // The rate view is requested only when the presenter reports true.
        if (presenter.addMoreLocations()) {
            onShowView(RateView.class);
        }
    }

    /**
     * Holds the list and selected location pushed in by onLocations. Each row's button either
     * marks the current location or offers to change to it.
     */
    private static final class LocationAdapter extends BaseAdapter {

        private Location[] locations;
        private Location selected;

        @Override
        public int getCount() {
            // Reports zero rows until setLocations supplies an array, so the list can be attached
            // before data arrives.
            return locations != null ? locations.length : 0;
        }

        @Override
        public Location getItem(int position) {
            return locations[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_location_item, parent, false);
            }
            Location item = getItem(position);

            final Holder holder = new Holder();
            holder.textView = view.findViewById(R.id.tv_location_item);
            holder.button = view.findViewById(R.id.btn_location_item);

            holder.textView.setText(Texts.getLocationName(parent.getResources(), item.getCode()));
            // A row matching the selection shows the "current" text and color. Every other row
            // shows "change". A null selection makes every row "change".
            holder.button.setText(parent.getContext().getResources().getString(
                    null != selected && selected.equals(item) ? R.string.current : R.string.change));
            holder.button.setTextColor(parent.getContext().getResources().getColor(
                    null != selected && selected.equals(item) ? R.color.btn_text_current : R.color.btn_text_change));

            // A tap on the button is forwarded as a row click at this position, so it reaches the
            // dialog's onItemClick just as tapping the row would.
            holder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((ListView) parent).performItemClick(v, position, 0L);
                }
            });
            return view;
        }

        void setLocations(@Nullable Location[] locations, @Nullable Location selected) {
            this.locations = locations;
            this.selected = selected;
            // Redraws the rows so the new list and the current/change labels take effect.
            notifyDataSetChanged();
        }

        private class Holder {
            TextView textView;
            Button button;
        }
    }
}

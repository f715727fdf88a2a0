package app.openconnect.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.openconnect.Interface.VPNProcess;
import app.openconnect.R;

import cts.mainfiles.MyVpnApp;

import org.json.JSONArray;
import org.json.JSONException;

/**
 *  ServerDetailsAdapter
 *
 * A RecyclerView.Adapter for displaying a list of server details.
 * Each item in the list represents a network type with a corresponding "connect" button.
 */
public class ServerDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private JSONArray list; // Contains details
    private VPNProcess vpndetails; // Interface to handle vpn process
    private Context context;
    private MyVpnApp appclass; // Application class instance

    /**
     * Constructs a new ServerDetailsAdapter.
     *
     * @param data          A JSONArray containing data for the RecyclerView items.
     * @param applicationcontext The context used to obtain the application class.
     * @param vpncallbk     An interface for handling VPN connections.
     */
    public ServerDetailsAdapter(JSONArray data, Context applicationcontext, VPNProcess vpncallbk) {
        list = data;
        vpndetails = vpncallbk;
        // The application context must be a MyVpnApp, or this cast throws ClassCastException and
        // the adapter is never built.
        appclass = (MyVpnApp) applicationcontext.getApplicationContext();
    }

    /**
     * Handles the creation of a ViewHolder for a single item in the RecyclerView.
     *
     * @param parent The ViewGroup that the new View will be added to.
     * @param viewType The view type of the new View.
     * @return ViewHolder for the created view.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.data_items_layout, parent, false);
        return new DataViewHolder(view);
    }

    /**
     * Binds data to the ViewHolder for each item in the RecyclerView.
     *
     * @param holder The ViewHolder containing views for each item.
     * @param pos    The position of the item in the RecyclerView.
     */

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int pos) {
        // This cast holds because onCreateViewHolder only ever returns a DataViewHolder.
        DataViewHolder dataHolder = (DataViewHolder) holder;
        try {
            // A missing "ALIAS" key or a non-object entry only logs the error, so a recycled row
            // keeps its previous text.
            String alias = list.getJSONObject(pos).getString("ALIAS"); // Getting alias
            dataHolder.networkType.setText(alias);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Setting on click listener for connect button
        dataHolder.connectbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // The entry at pos is read when the button is clicked. If that read fails, the
                    // trace is printed and startvpnProcess is not called.
                    vpndetails.startvpnProcess(list.getJSONObject(pos));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list must not be null. The row count always equals the array length, including zero.
        return list.length();
    }

    /**
     * A ViewHolder class for each item in the RecyclerView.
     */
    public static class DataViewHolder extends RecyclerView.ViewHolder {
        TextView networkType; // Shows the alias from data
        ImageButton connectbtn;
        /**
         * Constructs a new DataViewHolder.
         *
         * @param view The View for the item in the RecyclerView.
         */
        public DataViewHolder(View view) {
            super(view);
            networkType = view.findViewById(R.id.netwrok_info);
            connectbtn = view.findViewById(R.id.connect_btn);
        }
    }
}

package vallanor.com.simdetails;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Adapter to help recyclerview bind SimVo to itemsView
 */
public class SIMViewAdapter extends RecyclerView.Adapter<SIMViewAdapter.ViewHolder>{
    // Data is able to be modified remotely through setting this variable
    public static ArrayList<SimVo> simlist;


    //Load data into itemsView
    public static class ViewHolder extends RecyclerView.ViewHolder {
        // Provide a reference to the views for each data item
        // Complex data items may need more than one view per item, and
        // you provide access to all the views for a data item in a view holder
        public TextView tvsimid;
        public TextView tvsimno;
        public TextView tvoperator;

        public ViewHolder(View v)
        {
            super(v);
            tvsimid = (TextView) v.findViewById(R.id.txtsimid);
            tvsimno = (TextView) v.findViewById(R.id.txtsimno);
            tvoperator = (TextView) v.findViewById(R.id.txtoperator);



        }
    }

    // Provide a suitable constructor (depends on the kind of dataset)
    public SIMViewAdapter(ArrayList<SimVo> simDetailsList)
    {
        simlist = simDetailsList;
    }


    //To update data when the list changes
    public void setData(ArrayList<SimVo> simDetailsList)
    {
        simlist = simDetailsList;
    }



    // Create new views (invoked by the layout manager)
    @Override
    public SIMViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.simdetailsview, parent, false);

        return new ViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    //Contains code to bind data from arraylist
    @Override
    public void onBindViewHolder(SIMViewAdapter.ViewHolder holder, final int position) {


        // - get element from your dataset at this position
        // - replace the contents of the view with that element

        //Get items from list at the position and display it
        holder.tvsimid.setText(simlist.get(position).getSimId());
        holder.tvsimno.setText(simlist.get(position).getPhnNo());
        holder.tvoperator.setText(simlist.get(position).getOperator());


    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return simlist.size();
    }

}

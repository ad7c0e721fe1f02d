/*
 * Binds a list of string maps to rows that show a symbol with its bid and ask prices, tinting both
 * prices by the row's status. It shares its list with the caller and redraws after refill swaps
 * the contents in place. Unlike the other row layouts, it shows no stock icon.
 */
package com.example.liverates;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelnelin.R;

import java.util.ArrayList;
import java.util.HashMap;

public class LazyAdapter2 extends BaseAdapter   {
	
	private Activity activity;
    private ArrayList<HashMap<String, String>> data;
    private LayoutInflater inflater=null;
    
    public LazyAdapter2(Activity a, ArrayList<HashMap<String, String>> d) {
        activity = a;
        // The list is kept by reference, so refill's clear and addAll change the caller's list as
        // well.
        data=d;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    
   public void refill(ArrayList<HashMap<String, String>> l) { 
	    data.clear(); 
	    data.addAll(l); 
	    notifyDataSetChanged(); 
	 }
    
    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }
    
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi=convertView;
        if(convertView==null)
            vi = inflater.inflate(R.layout.table2, null);

        TextView title = vi.findViewById(R.id.tbl3txt1); 
        TextView bid = vi.findViewById(R.id.tbl3txt2);
        TextView ask= vi.findViewById(R.id.tbl3txt3);
       
        
        // The bid and ask columns read the same buy and sell keys that the other adapters use.
        String fbid = data.get(position).get("buy");
        String fask = data.get(position).get("sell");
        String fname = data.get(position).get("symbol");
        
        title.setText(fname);
        ask.setText(fask);
        bid.setText(fbid);
        
       
       
        // Both price colors follow the one status value, which each map must include. "down"
        // paints them red, "up" paints them the fixed hex color, and anything else leaves a
        // recycled row's color unchanged.
        if(data.get(position).get("status").equals("down"))
        {
     	   
    	   
        	bid.setTextColor(Color.RED);
            
          
            
        }
        else if(data.get(position).get("status").equals("up"))
        {
     	
             
               
        	bid.setTextColor(Color.parseColor("#4B8A08") );
               
            }
       
        if(data.get(position).get("status").equals("down"))
        {
     	   
         
            ask.setTextColor(Color.RED);
          
           
           
        }
        
        else if(data.get(position).get("status").equals("up"))
        {
     	
            
            
                
            ask.setTextColor(Color.parseColor("#4B8A08"));
                
             
         }
	
        // Even and odd positions alternate between two background colors, for example position 0
        // gets the first.
        if (position  % 2 == 0) { 
        	
 	        vi.setBackgroundColor(0xffffdb14); 
 	
 	    } else { 
 	
 	        vi.setBackgroundColor(0xfffdf596); 
 	
 	    }
 	         
  return vi;
 
    }
}

/*
 * Feeds a list widget one row per map in a list of string maps, showing a product name, buy and
 * sell prices and a stock icon. The list is the caller's own object. refill replaces its contents
 * in place and then asks the widget to redraw. getView reads the map at each position on every
 * bind.
 */
package com.example.liverates;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnelin.R;

import java.util.ArrayList;
import java.util.HashMap;

public class LazyAdapter extends BaseAdapter {
	
	
	
	
    private Activity activity;
    /**
     * This is the same list the caller passed in, so refill and outside changes to it affect each
     * other.
     */
    private ArrayList<HashMap<String, String>> data;
    private LayoutInflater inflater=null;
    
   
   
	 public void refill(ArrayList<HashMap<String, String>> l) { 
		    // The list is cleared before copying, so l must not be this same list or the rows end
		    // up empty.
		    data.clear(); 
		    data.addAll(l); 
		    notifyDataSetChanged(); 
		 }
	
    public LazyAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
        activity = a;
        data=d;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
     
    }

    public int getCount() {
        return data.size();
    }

    
    public Object getItem(int position) {
        // Returns the position as a boxed integer rather than the row's map.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }
    
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as given, so any view attribute not set below on every bind
        // carries over from the row shown before.
        View vi=convertView;
        if(convertView==null)
            vi = inflater.inflate(R.layout.table0, null);

        TextView title = vi.findViewById(R.id.tbl0txt1); // title
        TextView buy = vi.findViewById(R.id.tbl0txt2); // buy
        TextView sell = vi.findViewById(R.id.tbl0txt3); // sell
        ImageView img = vi.findViewById(R.id.tbl0img1); // img

       
        
        String fbuy = data.get(position).get("buy");
        String fsell = data.get(position).get("sell");
        String fname = data.get(position).get("ProductName");
        
        title.setText(fname);
        sell.setText(fsell);
        buy.setText(fbuy);
        
        
        // Each map must hold an instock value. Exactly "0" shows the red bulb and any other value
        // shows the green one.
        if(data.get(position).get("instock").equals("0"))
        {
        	img.setImageResource(R.drawable.bulbredicon);
        }
        
        
        else
        	
        {
        	img.setImageResource(R.drawable.bulbgreenicon);
        }
        
        
        
        
      
       // A status other than "down" or "up" leaves the text color that a recycled row already had.
       if(data.get(position).get("status").equals("down"))
       {
    	   
    	  
           buy.setTextColor(Color.RED);
           
         
           
       }
       else if(data.get(position).get("status").equals("up"))
       {
    	
            
              buy.setTextColor(Color.parseColor("#4B8A08") );
              
           }
      
       if(data.get(position).get("status").equals("down"))
       {
    	   
        
           sell.setTextColor(Color.RED);
         
          
          
       }
       
       else if(data.get(position).get("status").equals("up"))
       {
    	   
           
           
               
           sell.setTextColor(Color.parseColor("#4B8A08"));
               
            
        }
	   
       // Even positions get the first background color and odd ones the second. For example,
       // position 3 gives 3 % 2 = 1 and the second color.
       if (position  % 2 == 0) { 
           
	        vi.setBackgroundColor(0xffffdb14); 
	
	    } else { 
	
	        vi.setBackgroundColor(0xfffdf596); 
	
	    }
	        
      return vi;
    }
}

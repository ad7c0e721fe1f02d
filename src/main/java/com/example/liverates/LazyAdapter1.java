/*
 * Binds a list of string maps to rows showing a product name, a sell price and a stock icon, one
 * row per map. The maps live in the list passed to the constructor. refill empties and reloads
 * that list in place before asking the list widget to redraw.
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

public class LazyAdapter1 extends BaseAdapter {
	
	
	
	
    private Activity activity;
    private ArrayList<HashMap<String, String>> data;
    private LayoutInflater inflater=null;
    
   
   
	 public void refill(ArrayList<HashMap<String, String>> l) { 
		    data.clear(); 
		    data.addAll(l); 
		    notifyDataSetChanged(); 
		 }
	
    public LazyAdapter1(Activity a, ArrayList<HashMap<String, String>> d) {
        activity = a;
        // The list is held by reference, not copied, so the caller's list is the one that refill
        // clears and refills.
        data=d;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
     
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
    
    /**
     * A convertView passed in is reused without resetting, so each attribute has to be set again
     * on every bind.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi=convertView;
        if(convertView==null)
            vi = inflater.inflate(R.layout.table1, null);

        TextView title = vi.findViewById(R.id.tbl2txt1); // title
        TextView sell = vi.findViewById(R.id.tbl2txt2); // sell
       ImageView img=vi.findViewById(R.id.tbl2img1);
        
        

       
        
        
        String fsell = data.get(position).get("sell");
        String fname = data.get(position).get("ProductName");
        
        title.setText(fname);
        sell.setText(fsell);
        
        // A map whose instock is exactly "0" gets the red bulb and any other value gets the green
        // bulb. The key must be present, because equals is called on its value.
        if(data.get(position).get("instock").equals("0"))
        {
        	img.setImageResource(R.drawable.bulbredicon);
        }
        
        
        else
        	
        {
        	img.setImageResource(R.drawable.bulbgreenicon);
        }
       
        
      
      
      
       
       // Only "down" and "up" set the color. With any other status a reused row keeps its previous
       // text color.
       if(data.get(position).get("status").equals("down"))
       {
    	   
        
           sell.setTextColor(Color.RED);
         
          
          
       }
       
       else if(data.get(position).get("status").equals("up"))
       {
    	   
           
           
               
           sell.setTextColor(Color.parseColor("#4B8A08"));
               
            
        }
	   
       // Rows alternate between two background colors by position parity, for example position 0
       // gets the first.
       if (position  % 2 == 0) { 
           
	        vi.setBackgroundColor(0xffffdb14); 
	
	    } else { 
	
	        vi.setBackgroundColor(0xfffdf596); 
	
	    }
	        
      return vi;
    }
}

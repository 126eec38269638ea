/*
 * Lists pin-code entries as rows showing the pin code and the locality, and saves the tapped entry
 * as the user's location. Tapping the row, the locality or the pin code all call saveLocation.
 * That call writes the serialized entry to the "location" preferences, then updates the Address
 * node under the signed-in user's phone number in Firebase Realtime Database. On success,
 * LocationSaveCallback shows a toast and calls selectionCallback, which both lookup callbacks set
 * to close the location activity.
 */
package app.home.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.obrorix.services.R;

import com.google.firebase.database.FirebaseDatabase;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import common.serialization.ObjectSerializer;

public class PinCodeAdapter  extends RecyclerView.Adapter{
/**
 * The empty initial list is replaced by the constructor argument, so the adapter shares the
 * caller's list.
 */
public ArrayList<PinCodeEntry> pinCodes=new ArrayList<>();
public Context context;
/**
 * Optional. While it is null, a successful save only shows the toast.
 */
public PinCodeSelectionCallback selectionCallback=null;
        public PinCodeAdapter(Context context, ArrayList<PinCodeEntry> pinCodes) {
        this.context=context;
        this.pinCodes=pinCodes;
        }

    /**
     * Stores the serialized entry in the location preferences, then passes the map with path
     * Users/<phone>/Address, together with a LocationSaveCallback for the same position.
     */
    public static void saveLocation(@NonNull PinCodeAdapter adapter, int position) {
        // The map keys become child names under Address. updateChildren merges them and leaves
        // other children of Address in place.
        HashMap<String,Object> value=new HashMap<>();
        value.put("Lat", adapter.pinCodes.get(position).latitude);
        value.put("Long", adapter.pinCodes.get(position).longitude);
        value.put("locality", adapter.pinCodes.get(position).locality);
        value.put("pincode", adapter.pinCodes.get(position).pinCode);
        value.put("state", adapter.pinCodes.get(position).state);
        // Distance is 0.0 in the map, and is also reset on the entry before the entry is serialized.
        value.put("Distance", 0.0);
        adapter.pinCodes.get(position).distance=0.0;
        PinCodeEntry entry=adapter.pinCodes.get(position);
        Context context=adapter.context;
        // commit writes synchronously on the calling thread, so the preference holds this entry
        // before the database write starts. If serializing fails, the old preference value is
        // kept.
        SharedPreferences.Editor editor=context.getSharedPreferences("location",context.MODE_PRIVATE).edit();
        try{
            editor.putString("location",ObjectSerializer.serialize(entry));
            editor.commit();
        } catch(IOException e){
            // the local copy is skipped, the address is still saved below
        }

        // Needs a signed-in user, because getCurrentUser() is dereferenced directly. Only success
        // has a listener here, so a failed update produces no message.
        FirebaseDatabase.getInstance().getReference("Users/" + FirebaseAuth.getInstance().getCurrentUser().getPhoneNumber() + "/Address")
                .updateChildren(value)
                .addOnSuccessListener(new LocationSaveCallback(adapter, position));
    }

    @NonNull
@Override
public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(context).inflate(R.layout.pin_code_view,parent,false);
        return new PinCodeViewHolder(view);
        }

@Override
public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,@SuppressLint("RecyclerView") int position) {
        PinCodeViewHolder vh=(PinCodeViewHolder)holder;
        vh.pinText.setText(pinCodes.get(position).pinCode);
        vh.localityText.setText(pinCodes.get(position).locality);
        // All three tap targets lead to the same save. The position used is the one fixed at bind
        // time.
        vh.container.setOnClickListener(new PinCodeSelectListener(this,position));
        vh.localityText.setOnClickListener(new PinCodeSelectAltListener(this,position));
        vh.pinText.setOnClickListener(new PinCodeEditListener(this,position));
        }

@Override
public int getItemCount() {
        return pinCodes.size();
        }

public static class PinCodeViewHolder extends RecyclerView.ViewHolder{
    public TextView pinText, localityText;
    public LinearLayout container;
    public PinCodeViewHolder(@NonNull View itemView) {
        super(itemView);
        pinText=itemView.findViewById(R.id.pin_adapter_pin);
        localityText=itemView.findViewById(R.id.pin_adapter_locality);
        container=itemView.findViewById(R.id.adapter);
    }
}
/**
 * Implemented by callers that need to react once a location has been saved successfully.
 */
public interface PinCodeSelectionCallback{
    void onLocationChanged();
}
}

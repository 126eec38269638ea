/*
 * Shows the entries of a shopping cart in a RecyclerView, using one of two row layouts per entry.
 * An entry that carries a drug gets a row with a photo, a quantity stepper, a pack-size label and
 * a stock state. Any other entry gets a row built from its details, with a nested list driven by a
 * CartAdapter. getItemViewType picks the type from whether drug is null, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder fills the views and attaches listeners that
 * receive this adapter and the row position. Stock comes from the shared quantityMap, keyed by
 * drug id, which each nested adapter also receives.
 */
package app.cart.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.location.TextFormatter;
import app.order.invoice.OrderEnvelope;
import app.util.StringUtils;

import com.bumptech.glide.Glide;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.obrorix.services.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import okhttp3.OkHttpClient;

/**
 * The adapter is raw (no holder type parameter), so callbacks take RecyclerView.ViewHolder and
 * binding casts to BaseCartHolder; this cast holds because onCreateViewHolder only returns
 * BaseCartHolder subclasses.
 */
public class CartItemsAdapter extends RecyclerView.Adapter {
  public Context context;
  /**
   * Row positions index into this list, and every listener built in onBindViewHolder stores such
   * an index, so the list must not be null and each change to it needs a notify call that rebinds
   * the shifted rows.
   */
  public ArrayList<OrderEnvelope> items;
  public Boolean checked;
  /**
   * The chained assignment sets both checked and hasParchi to FALSE; the constructor then
   * overwrites hasParchi from its flag.
   */
  public Boolean hasParchi = checked = Boolean.FALSE;
  /**
   * This and the other listener fields start null.
   */
  public QuantityListener changeListener = null;
  public CartItemListener itemClickListener = null;
  public CartActionListener removeListener = null;
  public String mode;
  public CartRefreshListener refreshListener = null;
  /**
   * A single formatter instance is reused for every composition and name text this adapter sets.
   */
  public TextFormatter textFormatter = new TextFormatter();
  /**
   * Raw map keyed by drug id; each value is itself a map whose "TI" entry holds the stock count
   * parsed during binding, and the same map is handed to every nested CartAdapter.
   */
  public HashMap quantityMap;
  /**
   * Within this class the progress bar is only passed on to nested adapters.
   */
  public ProgressBar progressBar;

  /**
   * Stores the references it is given as they are, so the caller's list and map are the ones read
   * at bind time.
   */
  public CartItemsAdapter(Context context, ArrayList<OrderEnvelope> items, String parchiFlag, HashMap quantityMap, String mode, ProgressBar progressBar) {
    this.context = context;
    this.items = items;
    this.mode = mode;
    this.quantityMap = quantityMap;
    // Only the exact string "0" gives FALSE; any other value, including an empty string, gives
    // TRUE, and a null flag throws NullPointerException because equals is called on it.
    hasParchi = parchiFlag.equals("0") ? Boolean.FALSE : Boolean.TRUE;
    this.progressBar = progressBar;
  }

  /**
   * Each call builds a separate OkHttpClient with its own connection pool and settings.
   */
  public static OkHttpClient createHttpClient() {
    OkHttpClient.Builder builder = new OkHttpClient.Builder();
    // Connecting and writing may take at most 10 seconds each, and reading a response at most 30
    // seconds, before OkHttp fails the call with a timeout.
    builder.connectTimeout(10L, TimeUnit.SECONDS);
    builder.writeTimeout(10L, TimeUnit.SECONDS);
    builder.readTimeout(30L, TimeUnit.SECONDS);
    return builder.build();
  }

  @Override
  public int getItemCount() {
    // Counts both drug rows and details rows, since both live in the one list.
    return items.size();
  }

  @Override
  public int getItemViewType(int position) {
    // Type 0 means a drug entry and type 1 means a details entry; onCreateViewHolder and
    // onBindViewHolder test the same two values, so the three must change together.
    if (items.get(position).drug != null) {
      return 0;
    }
    return 1;
  }

  /**
   * The lint suppression covers capturing pos in listeners; each listener keeps the index from
   * this bind, not a live adapter position.
   */
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int pos) {
    // Reads the type the holder was created with instead of recomputing it, so the branch always
    // matches the inflated layout.
    int type = ((BaseCartHolder) holder).getItemViewType();
    // The drug branch relies on drug being non-null, which getItemViewType guarantees for type 0.
    if (type == 0) {
      ((BaseCartHolder) holder).posButton.setVisibility(View.VISIBLE);
      ((BaseCartHolder) holder).negButton.setVisibility(View.VISIBLE);
      ((BaseCartHolder) holder).quantityInput.setVisibility(View.VISIBLE);
      // The image path is built from the drug id, for example id "123" gives
      // "/images/drug_photos/minImages/123/1.webp".
      String name = "/images/drug_photos/minImages/" + items.get(pos).drug.id + "/1.webp";
      // Getting a storage reference only builds a path against the default bucket; nothing is
      // fetched until Glide loads it.
      StorageReference storaageRef = FirebaseStorage.getInstance().getReference(name);

      // The art_board drawable is shown while the photo loads.
      Glide.with(context).load(storaageRef).placeholder(R.drawable.art_board).into(((BaseCartHolder) holder).image);
      // stock count is stored under "TI" in the entry for this drug code
      ((BaseCartHolder) holder).stockCount = quantityMap.containsKey(this.items.get(pos).drug.id) ? Integer.parseInt(((HashMap) this.quantityMap.get(this.items.get(pos).drug.id)).get("TI").toString()) : 0;

      ((BaseCartHolder) holder).substitutesText.setOnClickListener(new SubstitutesClickListener(this, pos));
      ((BaseCartHolder) holder).posButton.setOnClickListener(new IncreaseQuantityClickListener(this, (BaseCartHolder) holder, pos));
      ((BaseCartHolder) holder).negButton.setOnClickListener(new DecreaseQuantityClickListener(this, (BaseCartHolder) holder, pos));
      // the watcher of this view's previous row would take the text set below for its own item
      ((BaseCartHolder) holder).quantityInput.removeTextChangedListener(((BaseCartHolder) holder).quantityWatcher);
      ((BaseCartHolder) holder).quantityInput.addTextChangedListener(((BaseCartHolder) holder).quantityWatcher = new CartQuantityWatcher(this, pos, (BaseCartHolder) holder));
      ((BaseCartHolder) holder).rateText.setText(StringUtils.newBuilder("\u20b9").append(Math.ceil(this.items.get(pos).drug.mrp)).toString());

      ((BaseCartHolder) holder).quantityInput.setText(this.items.get(pos).drug.quantity != null ? "" + this.items.get(pos).getDrug().getQuantity() : "0");
      ((BaseCartHolder) holder).compositionText.setText(textFormatter.formatComposition(this.items.get(pos).getDrug().getComposition()));

      //get Composition name
      if (this.items.get(pos).getDrug().getAlternativeComposition().equals(this.items.get(pos).getDrug().getComposition())) {
        ((BaseCartHolder) holder).compositionText.setOnClickListener(null);
        ((BaseCartHolder) holder).compositionText.setOnClickListener(new OpenProductClick(this, pos));
      } else {
        ((BaseCartHolder) holder).compositionText.setText(textFormatter.formatComposition((this.items.get(pos).getDrug().getAlternativeComposition()).trim()));
        ((BaseCartHolder) holder).compositionText.setTextColor(context.getResources().getColor(R.color.highlightblue));
        ((BaseCartHolder) holder).compositionText.setOnClickListener(new CartItemBindClick(this, (BaseCartHolder) holder, pos));
      }

      // show whether a recent prescription is needed
      if (Boolean.TRUE.equals(this.items.get(pos).getDrug().prescriptionRequired)) {
        ((BaseCartHolder) holder).stockText.setVisibility(View.VISIBLE);
        ((BaseCartHolder) holder).stockText.setText("Recent Parchi Needed");
      } else {
        ((BaseCartHolder) holder).stockText.setVisibility(View.GONE);

      }

      ((BaseCartHolder) holder).drugCodeText.setText(StringUtils.newBuilder("DRUG CODE: ").append(this.items.get(pos).getDrug().id).toString());
      ((BaseCartHolder) holder).methodText.setText(this.items.get(pos).getDrug().getMethod());
      // "###.#" keeps at most one decimal and drops a trailing zero, so a pack size of 10.0 prints
      // "10" and 7.56 prints "7.6". In the chain below the first matching method wins, so the
      // order of the checks decides the label when several could match. When none matches, the
      // label is hidden.
      DecimalFormat df = new DecimalFormat("###.#");

      //get Package Size of items in the cart
      if (StringUtils.hasDrugMethod(items.get(pos), "Tablet/Capsule")) {
        ((BaseCartHolder) holder).packetText.setText("strip(s) of " + df.format(this.items.get(pos).getDrug().getPackSize()) + " tablets");
      } else if (StringUtils.hasDrugMethod(items.get(pos), "drops")) {

        ((BaseCartHolder) holder).packetText.setText("vial(s) of " + df.format(this.items.get(pos).getDrug().getPackSize()) + " ml");
      } else if (StringUtils.hasDrugMethod(items.get(pos), "enema")) {
        ((BaseCartHolder) holder).packetText.setText("enemas(s) of " + df.format(this.items.get(pos).getDrug().getPackSize()) + " ml");
      } else if (StringUtils.hasDrugMethod(items.get(pos), "Gel/Cream/Ointment")) {
        ((BaseCartHolder) holder).packetText.setText("containers(s) of " + df.format(this.items.get(pos).getDrug().getPackSize()) + " ml");
      } else if (StringUtils.hasDrugMethod(items.get(pos), "glue")) {
        ((BaseCartHolder) holder).packetText.setText("containers(s) of " + df.format(this.items.get(pos).getDrug().getPackSize()) + " ml");
      } else if (StringUtils.hasDrugMethod(items.get(pos), "gum")) {
        ((BaseCartHolder) holder).packetText.setText(StringUtils.newBuilder("packets(s) of ").append(df.format(this.items.get(pos).getDrug().getPackSize())).append(" sticks").toString());
      } else if (StringUtils.hasDrugMethod(items.get(pos), "inhalation vapours")) {
        ((BaseCartHolder) holder).packetText.setText("containers(s) of " + df.format(this.items.get(pos).getDrug().getPackSize()) + " ml");
      } else if (StringUtils.hasDrugMethod(items.get(pos), "inhaler")) {
        ((BaseCartHolder) holder).packetText.setText("inhalers(s) of " + df.format(this.items.get(pos).getDrug().getPackSize()) + " ml");
      } else if (StringUtils.hasDrugMethod(items.get(pos), "Injection")) {
        ((BaseCartHolder) holder).packetText.setText("vials(s) of " + df.format(this.items.get(pos).getDrug().getPackSize()) + " ml");
      } else if (StringUtils.hasDrugMethod(items.get(pos), "iut")) {
        ((BaseCartHolder) holder).packetText.setText("iuts");
      } else if (StringUtils.hasDrugMethod(items.get(pos), "kit")) {
        ((BaseCartHolder) holder).packetText.setText("kits");
      } else if (StringUtils.hasDrugMethod(items.get(pos), "nail laquer")) {
        ((BaseCartHolder) holder).packetText.setText("vials(s) of " + df.format(this.items.get(pos).getDrug().getPackSize()) + " ml");
      } else if (StringUtils.hasDrugMethod(items.get(pos), "paste")) {
        ((BaseCartHolder) holder).packetText.setText("containers(s) of " + df.format(this.items.get(pos).getDrug().getPackSize()) + " ml");
      } else if (StringUtils.hasDrugMethod(items.get(pos), "patch")) {
        ((BaseCartHolder) holder).packetText.setText("patch(es)");
      } else if (StringUtils.hasDrugMethod(items.get(pos), "Pessary")) {
        ((BaseCartHolder) holder).packetText.setText("strip(s) of " + df.format(this.items.get(pos).getDrug().getPackSize()) + " tablets");
      } else if (StringUtils.hasDrugMethod(items.get(pos), "powder")) {
        ((BaseCartHolder) holder).packetText.setText(StringUtils.newBuilder("packet(s) of ").append(df.format(this.items.get(pos).getDrug().getPackSize())).append(" gm").toString());
      } else if (StringUtils.hasDrugMethod(items.get(pos), "respule")) {
        ((BaseCartHolder) holder).packetText.setText("vial(s) of " + df.format(this.items.get(pos).getDrug().getPackSize()) + " ml");
      } else if (StringUtils.hasDrugMethod(items.get(pos), "ring")) {
        ((BaseCartHolder) holder).packetText.setText("rings");
      } else if (StringUtils.hasDrugMethod(items.get(pos), "rub")) {
        ((BaseCartHolder) holder).packetText.setText("rub(s) of " + df.format(this.items.get(pos).getDrug().getPackSize()) + " ml");
      } else if (StringUtils.hasDrugMethod(items.get(pos), "shampoo")) {
        ((BaseCartHolder) holder).packetText.setText("bottle(s) of " + df.format(this.items.get(pos).getDrug().getPackSize()) + " ml");
      } else if (StringUtils.hasDrugMethod(items.get(pos), "soap")) {
        ((BaseCartHolder) holder).packetText.setText("soap(s) of " + df.format(this.items.get(pos).getDrug().getPackSize()) + " gm");
      } else if (StringUtils.hasDrugMethod(items.get(pos), "spray")) {
        ((BaseCartHolder) holder).packetText.setText("spray(s) of " + df.format(this.items.get(pos).getDrug().getPackSize()) + " ml");
      } else if (StringUtils.hasDrugMethod(items.get(pos), "Suspension/Syrup")) {
        ((BaseCartHolder) holder).packetText.setText("bottles(s) of " + df.format(this.items.get(pos).getDrug().getPackSize())+" ml");
      } else if (StringUtils.hasDrugMethod(items.get(pos), "vaginal cream")) {
        ((BaseCartHolder) holder).packetText.setText("containers(s) of " + df.format(this.items.get(pos).getDrug().getPackSize()) + " gm");
      }else{
        ((BaseCartHolder)holder).packetText.setVisibility(View.GONE);
      }

      //adds listeners to each cart items
      if (quantityMap.containsKey(this.items.get(pos).getDrug().id)) {
        // stockCount was set above from the "TI" entry, so a drug listed with zero stock shows the
        // not-in-stock label with notify and remove actions. A positive count shows the details
        // block, hides substitutes and gives remove a different callback. A drug absent from the
        // map takes the else branch, which tints the same label red.
        if (((BaseCartHolder) holder).stockCount == 0) {
          ((BaseCartHolder) holder).detailsLayout.setVisibility(View.GONE);
          ((BaseCartHolder) holder).notInStockLabel.setVisibility(View.VISIBLE);
          ((BaseCartHolder) holder).notifyButton.setVisibility(View.VISIBLE);
          ((BaseCartHolder) holder).notifyButton.setOnClickListener(new NotifyReminderClick(this, pos));
          ((BaseCartHolder) holder).removeButton.setOnClickListener(new ItemActionClick(this, pos));
        } else {
          ((BaseCartHolder) holder).detailsLayout.setVisibility(View.VISIBLE);
          ((BaseCartHolder) holder).notInStockLabel.setVisibility(View.GONE);
          ((BaseCartHolder) holder).notifyButton.setVisibility(View.GONE);
          ((BaseCartHolder) holder).substitutesText.setVisibility(View.GONE);
          ((BaseCartHolder) holder).removeButton.setOnClickListener(new ItemCallbackClick(this, pos));
        }
      } else {
        ((BaseCartHolder) holder).detailsLayout.setVisibility(View.GONE);
        ((BaseCartHolder) holder).notInStockLabel.setVisibility(View.VISIBLE);
        ((BaseCartHolder) holder).notInStockLabel.getBackground().setColorFilter(Color.parseColor("#FF0404"), PorterDuff.Mode.SRC_ATOP);
        ((BaseCartHolder) holder).notInStockLabel.setTextColor(Color.parseColor("#BC1313"));
        ((BaseCartHolder) holder).notInStockLabel.getBackground().setAlpha(38);
        ((BaseCartHolder) holder).removeButton.setOnClickListener(new PositionClickListener(this, pos));
        ((BaseCartHolder) holder).notifyButton.setVisibility(View.VISIBLE);
        ((BaseCartHolder) holder).notifyButton.setOnClickListener(new NotifyReminderClickListener(this, pos));
      }
    } else {

      ((BaseCartHolder) holder).rateText.setText(StringUtils.newBuilder("\u20b9").append(Math.ceil(this.items.get(pos).details.amount)).toString());
      ((BaseCartHolder) holder).nameText.setText(textFormatter.formatName(this.items.get(pos).details.id));
      ((BaseCartHolder) holder).nameText.setTextColor(context.getResources().getColor(R.color.colorBlack));
      ((BaseCartHolder) holder).compositionLabel.setText(textFormatter.formatComposition(((this.items.get(pos).details.composition).trim())));
      ((BaseCartHolder) holder).methodText.setText(this.items.get(pos).details.form);
      ((BaseCartHolder) holder).notifyButton.setVisibility(View.GONE);
      ((BaseCartHolder) holder).removeButton.setOnClickListener(new QuantityClickListener(this, pos));
      // Only ids starting with "JAM_" get the "JAN AUSHADHI" text; the else clears it so a
      // recycled row does not keep it from an earlier item. stockSummary shares its view id with
      // stockText, so this writes the same TextView.
      if (this.items.get(pos).details.id.startsWith("JAM_"))
        ((BaseCartHolder) holder).stockSummary.setText("JAN AUSHADHI");
      else
        ((BaseCartHolder) holder).stockSummary.setText("");


      // The first three forms compare exactly with equals, and the rest go through
      // StringUtils.hasDetailsMethod. Pack sizes are printed without the DecimalFormat used for
      // drug rows, and the tablet case prints details.quantity rather than the pack size. With no
      // final else, an unmatched form leaves packetText as it was.
      if (this.items.get(pos).details.form.equals("Tablet/Capsule")) {
        ((BaseCartHolder) holder).packetText.setText(StringUtils.newBuilder("strip(s) of ").append(this.items.get(pos).details.quantity).append(" tablets").toString());
      } else if (this.items.get(pos).details.form.equals("drops")) {
        ((BaseCartHolder) holder).packetText.setText(StringUtils.newBuilder("vial(s) of ").append(this.items.get(pos).details.getPackSize()).append(" ml").toString());
      } else if (this.items.get(pos).details.form.equals("enema")) {
        ((BaseCartHolder) holder).packetText.setText("enemas(s) of " + this.items.get(pos).getDetails().getPackSize() + " ml");
      } else if (StringUtils.hasDetailsMethod(items.get(pos), "Gel/Cream/Ointment")) {
        ((BaseCartHolder) holder).packetText.setText("containers(s) of " + this.items.get(pos).getDetails().getPackSize() + " ml");
      } else if (StringUtils.hasDetailsMethod(items.get(pos), "glue")) {
        ((BaseCartHolder) holder).packetText.setText("containers(s) of " + this.items.get(pos).getDetails().getPackSize() + " ml");
      } else if (StringUtils.hasDetailsMethod(items.get(pos), "gum")) {
        ((BaseCartHolder) holder).packetText.setText(StringUtils.newBuilder("packets(s) of ").append(this.items.get(pos).getDetails().getPackSize()).append(" sticks").toString());
      } else if (StringUtils.hasDetailsMethod(items.get(pos), "inhalation vapours")) {
        ((BaseCartHolder) holder).packetText.setText("containers(s) of " + this.items.get(pos).getDetails().getPackSize() + " ml");
      } else if (StringUtils.hasDetailsMethod(items.get(pos), "inhaler")) {
        ((BaseCartHolder) holder).packetText.setText("inhalers(s) of " + this.items.get(pos).getDetails().getPackSize() + " ml");
      } else if (StringUtils.hasDetailsMethod(items.get(pos), "Injection")) {
        ((BaseCartHolder) holder).packetText.setText("vials(s) of " + this.items.get(pos).getDetails().getPackSize() + " ml");
      } else if (StringUtils.hasDetailsMethod(items.get(pos), "iut")) {
        ((BaseCartHolder) holder).packetText.setText("iuts");
      } else if (StringUtils.hasDetailsMethod(items.get(pos), "kit")) {
        ((BaseCartHolder) holder).packetText.setText("kits");
      } else if (StringUtils.hasDetailsMethod(items.get(pos), "nail laquer")) {
        ((BaseCartHolder) holder).packetText.setText("vials(s) of " + this.items.get(pos).getDetails().getPackSize() + " ml");
      } else if (StringUtils.hasDetailsMethod(items.get(pos), "paste")) {
        ((BaseCartHolder) holder).packetText.setText("containers(s) of " + this.items.get(pos).getDetails().getPackSize() + " ml");
      } else if (StringUtils.hasDetailsMethod(items.get(pos), "patch")) {
        ((BaseCartHolder) holder).packetText.setText("patch(es)");
      } else if (StringUtils.hasDetailsMethod(items.get(pos), "Pessary")) {
        ((BaseCartHolder) holder).packetText.setText(StringUtils.newBuilder("strip(s) of ").append(this.items.get(pos).getDetails().getPackSize()).append(" tablets").toString());
      } else if (StringUtils.hasDetailsMethod(items.get(pos), "powder")) {
        ((BaseCartHolder) holder).packetText.setText("packet(s) of " + this.items.get(pos).getDetails().getPackSize() + " gm");
      } else if (StringUtils.hasDetailsMethod(items.get(pos), "respule")) {
        ((BaseCartHolder) holder).packetText.setText("vial(s) of " + this.items.get(pos).getDetails().getPackSize() + " ml");
      } else if (StringUtils.hasDetailsMethod(items.get(pos), "ring")) {
        ((BaseCartHolder) holder).packetText.setText("rings");
      } else if (StringUtils.hasDetailsMethod(items.get(pos), "rub")) {
        ((BaseCartHolder) holder).packetText.setText("rub(s) of " + this.items.get(pos).getDetails().getPackSize() + " ml");
      } else if (StringUtils.hasDetailsMethod(items.get(pos), "shampoo")) {
        ((BaseCartHolder) holder).packetText.setText("bottle(s) of " + this.items.get(pos).getDetails().getPackSize() + " ml");
      } else if (StringUtils.hasDetailsMethod(items.get(pos), "soap")) {
        ((BaseCartHolder) holder).packetText.setText("soap(s) of " + this.items.get(pos).getDetails().getPackSize() + " gm");
      } else if (StringUtils.hasDetailsMethod(items.get(pos), "spray")) {
        ((BaseCartHolder) holder).packetText.setText("spray(s) of " + this.items.get(pos).getDetails().getPackSize() + " ml");
      } else if (StringUtils.hasDetailsMethod(items.get(pos), "Suspension/Syrup")) {
        ((BaseCartHolder) holder).packetText.setText("bottles(s) of " + this.items.get(pos).getDetails().getPackSize() + " ml");
      } else if (StringUtils.hasDetailsMethod(items.get(pos), "vaginal cream")) {
        ((BaseCartHolder) holder).packetText.setText("containers(s) of " + this.items.get(pos).getDetails().getPackSize() + " gm");
      }

      // nested list of the compositions of this item
      CartAdapter compositionAdapter = new CartAdapter(context, this.items.get(pos).getDetails().getItems(), this.items.get(pos).getDetails().ratioSum, hasParchi, quantityMap, mode, progressBar);
      ((BaseCartHolder) holder).compositionsList.setAdapter(compositionAdapter);
      ((BaseCartHolder) holder).compositionsList.setLayoutManager(new LinearLayoutManager(context));
      ((BaseCartHolder) holder).compositionsList.getRecycledViewPool().setMaxRecycledViews(0, 0);
      // Autoboxes pos so the listener below gets the position both as int and as Integer.
      Integer boxedPosition = pos;
      // Clicks inside the nested composition list report back through this adapter, with this
      // row's position.
      compositionAdapter.setClickListener(new CompositionChangeListener(this, pos, boxedPosition));
      // Change events from the nested list get only this adapter, not a position.
      compositionAdapter.setChangeListener(new CompositionUpdateListener(this));
    }

  }

  /**
   * Called by RecyclerView only when no recycled holder of the requested type is available.
   */
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(context);
    BaseCartHolder holder;
    if (viewType == 0) {
      // Inflating with the parent but attachToRoot false applies the parent's layout params and
      // leaves attaching to RecyclerView.
      View view = inflater.inflate(R.layout.cart_adapter_1, parent, false);
      holder = new DrugHolder(view);
    } else {
      // Any type other than 0 gets the details layout.
      View view = inflater.inflate(R.layout.cart_adapter_2, parent, false);
      holder = new PrescriptionHolder(view);
    }
    return holder;
  }

  /**
   * The holder for details rows; its fields are filled by BaseCartHolder's constructor, and the
   * lookups here go into local variables only.
   */
  public class PrescriptionHolder extends BaseCartHolder {
    public PrescriptionHolder(View view) {
      super(view);
      ImageView imageView = view.findViewById(R.id.image);
      TextView methodView = view.findViewById(R.id.cart_adapter_method);
      TextView rateView = view.findViewById(R.id.cart_adapter_rate);
      ImageView removeView = view.findViewById(R.id.cart_remove);
      TextView compositionView = view.findViewById(R.id.cart_adapter_composition);
      TextView stockView = view.findViewById(R.id.cart_adapter_stock);
      TextView packetView = view.findViewById(R.id.cart_packet);
      Button notifyView = view.findViewById(R.id.notify);
      TextView nameView = view.findViewById(R.id.cart_adapter_name2);
      TextView stockLabelView = view.findViewById(R.id.cart_adapter_stock);
      RecyclerView compositionsView = view.findViewById(R.id.cart_adapter_compositions);
    }
  }

  /**
   * The holder for drug rows; it adds nothing beyond what BaseCartHolder looks up.
   */
  public class DrugHolder extends BaseCartHolder {
    public DrugHolder(View view) {
      super(view);
    }
  }

  /**
   * Looks up every view both layouts might hold in one constructor; findViewById returns null for
   * an id a layout lacks, so which fields are null depends on the row type.
   */
  public class BaseCartHolder extends RecyclerView.ViewHolder {
    /**
     * Set on every drug bind from quantityMap, 0 when the drug id is absent, and read later in the
     * same bind to choose the stock layout.
     */
    public Integer stockCount;
    public ImageView image;
    public TextView notInStockLabel;
    public TextView methodText;
    public TextView rateText;
    public EditText quantityInput;
    public ImageView removeButton;
    public TextView compositionText;
    public TextView stockText;
    public TextView packetText;
    public TextView drugCodeText;
    public LinearLayout detailsLayout;
    public Button notifyButton;
    public TextView nameText;
    public TextView compositionLabel;
    public Button posButton;
    public Button negButton;
    public RecyclerView compositionsList;
    public TextView stockSummary;
    public TextView substitutesText;
    /**
     * Kept on the holder so the next bind can remove this watcher before attaching one for the new
     * position; otherwise the old watcher would also react to the text set for the new item.
     */
    public CartQuantityWatcher quantityWatcher;

    public BaseCartHolder(View view) {
      super(view);
      image = view.findViewById(R.id.image);
      notInStockLabel = view.findViewById(R.id.not_in_stock);
      methodText = view.findViewById(R.id.cart_adapter_method);
      rateText = view.findViewById(R.id.cart_adapter_rate);
      quantityInput = view.findViewById(R.id.cart_adapter_quantity);
      removeButton = view.findViewById(R.id.cart_remove);
      // compositionText and compositionLabel look up the same id, so both fields point at one
      // TextView.
      compositionText = view.findViewById(R.id.cart_adapter_composition);
      // stockText and stockSummary share the cart_adapter_stock id, so text and visibility set
      // through either affect the same view.
      stockText = view.findViewById(R.id.cart_adapter_stock);
      packetText = view.findViewById(R.id.cart_packet);
      drugCodeText = view.findViewById(R.id.cart_adapter_dc);
      detailsLayout = view.findViewById(R.id.cart_adapter_lin);
      notifyButton = view.findViewById(R.id.notify);
      nameText = view.findViewById(R.id.cart_adapter_name2);
      compositionLabel = view.findViewById(R.id.cart_adapter_composition);
      posButton = view.findViewById(R.id.cart_posbut);
      negButton = view.findViewById(R.id.cart_negbut);
      compositionsList = view.findViewById(R.id.cart_adapter_compositions);
      stockSummary = view.findViewById(R.id.cart_adapter_stock);
      substitutesText = view.findViewById(R.id.substitutes);
    }
  }

  /**
   * This and the next two interfaces declare no methods; the fields typed with them only hold a
   * reference.
   */
  public interface CartRefreshListener {}

  public interface CartActionListener {}

  public interface CartItemListener {}

  /**
   * The one callback interface with a method; it reports a quantity change by row position.
   */
  public interface QuantityListener {
    void onQuantityChanged(Integer position);
  }

}

/*
 * Shows a help screen whose eleven question groups are built in memory during onCreate and handed
 * to a three-column grid. Each group is a FaqItem with a title, a drawable icon and a children
 * list of FaqItem entries, each child carrying one question in title and its answer in content.
 * onCreate wires the toolbar, fills faqGroups in a fixed order, then calls setupRecycler, which
 * binds a fresh FaqPrimaryAdapter over that list. navLevel records which level is showing.
 * onBackPressed is reached both from the system back action and from the toolbar's back icon; at
 * level 2 it rebuilds the grid, and at any other level it leaves the screen.
 */
package com.obrorix.services.UI.profile;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.obrorix.services.R;

import app.profile.listeners.FaqItem;
import app.profile.listeners.FaqPrimaryAdapter;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Activity that owns the group list, the heading view and the navigation level that setupRecycler
 * and onBackPressed share.
 */
public class faq extends AppCompatActivity {
    /**
     * Top-level groups in the order they are appended. onCreate replaces this list before filling
     * it, and setupRecycler passes it to every adapter it builds.
     */
    public ArrayList<FaqItem> faqGroups = new ArrayList<>();
    public ArrayList<FaqItem> faqItems = new ArrayList<>();
    /**
     * Second heading, separate from the toolbar title. It is looked up in onCreate before any back
     * press can run, so onBackPressed can write to it without a null check.
     */
    public TextView titleView;
    /**
     * Navigation depth, starting at 1 for the group grid. onBackPressed treats 2 as the question
     * level inside a group and any other value as the top level.
     */
    public Integer navLevel = 1;
    /**
     * Builds a new adapter and layout manager on each call, so calling it again replaces whatever
     * the list showed with the group grid. It needs setContentView to have run, so the recycler id
     * resolves, and needs faqGroups to be filled already.
     */
    public final void setupRecycler() {
        RecyclerView helpRecycler = findViewById(R.id.recycler);
        // The adapter gets this activity as its context and the current faqGroups list as its
        // data, so groups appended after this call are not guaranteed to appear.
        FaqPrimaryAdapter faqPrimaryAdapter = new FaqPrimaryAdapter(faq.this,faqGroups);
        faqPrimaryAdapter.selectedListener = new FaqPrimaryAdapter.FaqListener() {
            @Override
            public void onGroupSelected(FaqItem group) {
            }
        };
        helpRecycler.setAdapter(faqPrimaryAdapter);
        // Three columns place group index i at row i / 3, column i % 3. Eleven groups fill three
        // full rows plus a last row holding indices 9 and 10. For example, index 7 lands in row 2,
        // column 1, counting from zero.
        helpRecycler.setLayoutManager(new GridLayoutManager(faq.this,3));
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The superclass setup must come first so the activity is initialised before the layout
        // and action bar are touched.
        super.onCreate(savedInstanceState);
        // Every findViewById below depends on this layout being set first; a lookup made before it
        // would return null.
        setContentView(R.layout.activity_faq);
        Toolbar mToolbar = findViewById(R.id.order_status_toolbar);
        // The toolbar from the layout becomes the action bar. Its back icon and title are then
        // found through mToolbar, so those ids are looked up only among the toolbar's own
        // children.
        setSupportActionBar(mToolbar);
        // The application context is used for the Glide load, so that request is tied to the app's
        // lifetime rather than to this activity.
        Context context = getApplicationContext();
        ImageView image = mToolbar.findViewById(R.id.back_icon);
        TextView title = mToolbar.findViewById(R.id.title);
        // Fixed toolbar title. The heading that changes with navigation is titleView, not this
        // view.
        title.setText("Help");
        Glide.with(context).load(R.drawable.ic_baseline_arrow_back_ios_24).into(image);
        // The back icon calls onBackPressed instead of finishing directly, so a tap follows the
        // same navLevel rule as the system back action.
        mToolbar.findViewById(R.id.back_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ConstraintLayout holder = findViewById(R.id.holder);
        // Drawable alpha runs from 0 to 255, so 20 leaves the holder background about 8% opaque
        // (20 / 255 ≈ 0.078). getBackground returns null when no background is set, so this line
        // relies on the layout giving the holder one.
        holder.getBackground().setAlpha(20);
        titleView = findViewById(R.id.title2);
        // Starts from a fresh empty list, so the eleven groups appended below are its only entries
        // and their append order is their grid order.
        faqGroups = new ArrayList<>();
        // GROUP 1
        {
            // Each group block builds its questions, collects them into a children list in
            // insertion order, and wraps them in a parent FaqItem with a title and icon. The
            // braces scope the local names, so one block's variables cannot clash with another's.
            FaqItem acc1 = new FaqItem();
            FaqItem acc2 = new FaqItem();
            FaqItem acc3 = new FaqItem();
            // On a question item, title holds the question and content the answer. These items set
            // neither icon nor children; only the parent groups do.
            acc1.title = "What are User account?";
            acc1.content = "Each account is directly tied to the phone number on which the individual logs in. You can store your address, phone number, prescriptions, and transcriptions with your user account.";
            acc2.title = "What is the Pharmaly Converter?";
            acc2.content = "The Pharmaly converter is a proprietary algorithm that converts branded medicine into a linear combination of quality affordable Jan Aushadhi generic medicines.";
            acc3.title = "App is not loading";
            acc3.content = "Please check your internet access. If you have free and open internet, then we recommend clearing your cache. If you have any persistent issues please contact customer support.";
            ArrayList<FaqItem> appRelatedList = new ArrayList<>();
            appRelatedList.add(acc1);
            appRelatedList.add(acc2);
            appRelatedList.add(acc3);
            FaqItem appRelated = new FaqItem();
            appRelated.title = "App Related";
            // ContextCompat.getDrawable resolves the icon now, during onCreate, and stores the
            // Drawable on the group. The Prescriptions group further down uses this same resource
            // id.
            appRelated.icon = ContextCompat.getDrawable(getApplicationContext(),R.drawable.parchi_transcription_icon);
            appRelated.children = appRelatedList;
            // First group appended, so it takes index 0, the top-left cell of the grid.
            faqGroups.add(appRelated);
        }
        // GROUP 2
        {
            // With seven questions, this is the largest group; the list keeps them in the order
            // added below.
            FaqItem GenericMed1 = new FaqItem();
            FaqItem GenericMed2 = new FaqItem();
            FaqItem GenericMed3 = new FaqItem();
            FaqItem GenericMed4 = new FaqItem();
            FaqItem GenericMed5 = new FaqItem();
            FaqItem GenericMed6 = new FaqItem();
            FaqItem GenericMed7 = new FaqItem();
            GenericMed1.title = "What are Generic Medicines?";
            GenericMed1.content = "Generic Medicines are medicines that have the same composition, release type, and manufacturing process as branded medicine but are not made by the same company, and hence do not have the same brand-name.";
            GenericMed2.title = "How are they different from branded medicine?";
            GenericMed2.content = "They are much more affordable, and do not have the same brand name.";
            GenericMed3.title = "Is there any difference in composition for generic and branded medicines?";
            GenericMed3.content = "No!!! :D";
            GenericMed4.title = "What is the difference between the salt/composition name and brand name?";
            GenericMed4.content = "Salt composition refers to the ingredients inside the medicine that have an active therapeutic effect on the human body. The brand name is the name the marketing division of a company gave to a particular salt composition to sell only medicine made by that particular company.";
            GenericMed5.title = "How are generic medicines 70-80% cheaper than branded medicines?";
            GenericMed5.content = "Most of the cost of medicine is in its branding. If the branding cost is taken away, the price of the medicine goes down by upto 90%.";
            GenericMed6.title = "Are generic medicines safe to take?";
            GenericMed6.content = "Generic Medicines made by reliable manufacturers are safe to take. At Pharmaly we carry Jan Aushadhi medicine, which are guaranteed in safety by the Government of India.";
            GenericMed7.title = "Are your generic medicines any good?";
            GenericMed7.content = "No, our medicines are great. ";
            ArrayList<FaqItem> genericMedList = new ArrayList<>();
            genericMedList.add(GenericMed1);
            genericMedList.add(GenericMed2);
            genericMedList.add(GenericMed3);
            genericMedList.add(GenericMed4);
            genericMedList.add(GenericMed5);
            genericMedList.add(GenericMed6);
            genericMedList.add(GenericMed7);
            FaqItem genericMed = new FaqItem();
            genericMed.title = "Generic Medicine";
            genericMed.icon = ContextCompat.getDrawable(getApplicationContext(),R.drawable.medicines_icon);
            genericMed.children = genericMedList;
            // Index 1, the middle cell of the first row.
            faqGroups.add(genericMed);
        }
        // GROUP 3
        {
            // With two questions, this is one of the two smallest groups, tied with
            // Returns/Refund.
            FaqItem JanAushadhi1 = new FaqItem();
            FaqItem JanAushadhi2 = new FaqItem();
            JanAushadhi1.title = "What is the Jan Aushadhi Scheme?";
            JanAushadhi1.content = "Launched in 2008 by Dr. Manmohan Singh and reinvigorated By Narendra Modi as the PMBJP, the Jan Aushadhi Scheme is a Scheme by the central government to bring affordable quality tested generic medicine to the masses.";
            JanAushadhi2.title = "How does the scheme work?";
            JanAushadhi2.content = "The scheme works through the government PSU, the PMBI, sourcing medicine from Indian WHO-GMP certified manufacturers and testing their products in NABL approved laboratories. Companies with repeated failures are blacklisted. The medicine is then distributed to Jan Aushadhi Kendra’s across the country - some of which are partners of this app.";
            ArrayList<FaqItem> jan = new ArrayList<>();
            jan.add(JanAushadhi1);
            jan.add(JanAushadhi2);
            FaqItem Jan = new FaqItem();
            Jan.title = "Jan Aushadhi";
            Jan.icon = ContextCompat.getDrawable(getApplicationContext(),R.drawable.medicines_supplier_icon);
            Jan.children = jan;
            // Index 2, which completes the first row of three.
            faqGroups.add(Jan);
        }
        // GROUP 4
        {
            FaqItem Test1 = new FaqItem();
            FaqItem Test2 = new FaqItem();
            FaqItem Test3 = new FaqItem();
            FaqItem Test4 = new FaqItem();
            Test1.title = "Why do we need to test the medicines?";
            Test1.content = "We need to test medicine to ensure that they contain the active ingredient in the right form and dosage such that they have a consistent therapeutic impact.";
            Test2.title = "How are medicines tested?";
            Test2.content = "Medicines are tested by sending them to NABL approved laboratories where they undergo a variety of tests as designated by the Indian Pharmacopoeia, British Pharmacopoeia, and American Pharmacopoeia. These tests are wide and varied, and differ depending on the medicine. They include tests such as Dissolution Tests, Absolute Drug Content Test, Uniformity of Weight, Uniformity of Content, Disintegration Time Tests, and others.";
            Test3.title = "What are these 3rd party testing labs? Are they certified with any authority?";
            Test3.content = "These labs are National Accreditation Board for Testing and Calibration Labratories approved. This is the highest level of accreditation that a laboratory can receive in India.";
            Test4.title = "Do these tests certify a medicine for its quality and efficacy?";
            Test4.content = "Yes!!!";
            ArrayList<FaqItem> quality = new ArrayList<>();
            quality.add(Test1);
            quality.add(Test2);
            quality.add(Test3);
            quality.add(Test4);
            FaqItem QualityTesting = new FaqItem();
            QualityTesting.title = "Quality Testing";
            QualityTesting.icon = ContextCompat.getDrawable(getApplicationContext(),R.drawable.testing_icon);
            QualityTesting.children = quality;
            // Index 3, the start of the second row.
            faqGroups.add(QualityTesting);
        }
        // GROUP 5
        {
            FaqItem Uable1 = new FaqItem();
            FaqItem Uable2 = new FaqItem();
            FaqItem Uable3 = new FaqItem();
            Uable1.title = "Why is my prescribed medicine unavailable?";
            Uable1.content = "There are frequent supply shortages that occur from the supplier due to increases in the cost of raw ingredients and the inability of the government to keep pace with price increases. Additionally, if a particular supplier of medicine is blacklisted - the government has to restart the tendering process which takes upto 9 months.";
            Uable2.title = "My Medicine Could not be Converted";
            Uable2.content = "If the medicine is unable to convert that means an equivalent linear combination of drugs is unavailable with us at this time. It could be that the the medicine is under patent so that generic equivalents are not allowed, or that we simply do not carry the composition. If you search for the medicine that enters our database so if enough people search for a particular composition, we will push for it to enter production.";
            Uable3.title = "How can I Notify Pharmaly to get my prescribed medicine?";
            Uable3.content = "Simply click the Notify Me button whenever your medicine is unavailable. You will get a notification when it enters our stock.";
            ArrayList<FaqItem> Unavailable = new ArrayList<>();
            Unavailable.add(Uable1);
            Unavailable.add(Uable2);
            Unavailable.add(Uable3);
            FaqItem Unable = new FaqItem();
            Unable.title = "Medicine Unavailable";
            Unable.icon = ContextCompat.getDrawable(getApplicationContext(),R.drawable.unavailable_icon);
            Unable.children = Unavailable;
            // Index 4.
            faqGroups.add(Unable);
        }
        // GROUP 6
        {
            FaqItem Expiry1 = new FaqItem();
            FaqItem Expiry2 = new FaqItem();
            FaqItem Expiry3 = new FaqItem();
            Expiry1.title = "How do I know if the medicine expired?";
            Expiry1.content = "Each medicine packaging has an expiry date - simply check if today’s date is later than the expiry date.";
            Expiry2.title = "The medicine delivered to me is expired, what do I do?";
            Expiry2.content = "We are so sorry that this occurred. Please give our help line number a call, and we will issue you new medicine/refund right away.";
            Expiry3.title = "What should I do with the expired medicine?";
            // The answer is built from several literals joined by "\n", so it spans multiple lines
            // with a blank line between paragraphs. It is still one content string on a single
            // item, not several items.
            Expiry3.content = "For medicines that are on the FDA flush list, we recommend flushing them down the toilet \n" +
                    " https://www.fda.gov/drugs/disposal-unused-medicines-what-you-should-know/drug-disposal-fdas-flush-list-certain-medicines#FlushList\n" +
                    "\n" +
                    "For medicines that are not on the flush list, we recommend mixing the medicines with some unappealing item like dirt and throwing them in the trash. This is in accordance with the United States Food and Drug Administration Policy as described here:\n" +
                    "https://www.fda.gov/drugs/safe-disposal-medicines/disposal-unused-medicines-what-you-should-know\n" +
                    "Can I get medicine up to a certain expiry from Pharmaly?\n" +
                    "We promise to give you over 3 months of expiry whenever you order medicine. We are currently working on features to let you request a certain expiry for larger amounts of an order.\n";
            ArrayList<FaqItem> expiry = new ArrayList<>();
            expiry.add(Expiry1);
            expiry.add(Expiry2);
            expiry.add(Expiry3);
            FaqItem expiryItem = new FaqItem();
            expiryItem.title = "Medicine Expiry";
            expiryItem.icon = ContextCompat.getDrawable(getApplicationContext(),R.drawable.expiry_icon);
            expiryItem.children = expiry;
            // Index 5, which completes the second row.
            faqGroups.add(expiryItem);
        }
        // GROUP 7
        {
            FaqItem Ordered1 = new FaqItem();
            FaqItem Ordered2 = new FaqItem();
            FaqItem Ordered3 = new FaqItem();
            FaqItem Ordered4 = new FaqItem();
            Ordered1.title = "How to place an order?";
            Ordered1.content = "Please add items to your cart, and then go to the cart to place your order.";
            Ordered2.title = "I received insufficient quantity in my order, what to do?";
            Ordered2.content = "We are sorry that this has occurred to you. Please contact customer support for further assistance.";
            Ordered3.title = "I received the wrong medicine in my order?";
            Ordered3.content = "We are sorry that this has occurred to you. Please contact customer support for further assistance.";
            Ordered4.title = "Can I reorder my past order?";
            Ordered4.content = "Yes! Simply go to your past orders, through “My Orders”, and click “buy again”.";
            ArrayList<FaqItem> orders = new ArrayList<>();
            orders.add(Ordered1);
            orders.add(Ordered2);
            orders.add(Ordered3);
            orders.add(Ordered4);
            FaqItem orderGroup = new FaqItem();
            orderGroup.title = "Order Related";
            orderGroup.icon = ContextCompat.getDrawable(getApplicationContext(),R.drawable.order_related_icon);
            orderGroup.children = orders;
            // Index 6, the start of the third row.
            faqGroups.add(orderGroup);
        }
        // GROUP 8
        {
            FaqItem Parchi1 = new FaqItem();
            FaqItem Parchi2 = new FaqItem();
            FaqItem Parchi3 = new FaqItem();
            FaqItem Parchi4 = new FaqItem();
            FaqItem Parchi5 = new FaqItem();
            Parchi1.title = "Do I require Parchi for all medicines?";
            Parchi1.content = "Certain medicine require recent prescriptions. You will be notified of these in the cart.";
            Parchi2.title = "How do I upload my Parchi?";
            Parchi2.content = "Simply click the upload parchi button, and choose whether to take a picture or upload from the gallery.";
            Parchi3.title = "How much time will it take for my parchi to get transcribed?";
            Parchi3.content = "During work hours of 10:00 am - 5:00 pm - expect a transcription within 10 minutes.";
            Parchi4.title = "Will I be informed when my Parchi has been transcribed?";
            Parchi4.content = "You will receive a push notification when your prescription has been transcribed.";
            Parchi5.title = "How do I place an order after my Parchi has been transcribed?";
            Parchi5.content = "Simply go to the cart, and increase the quantity of the converted medicine to the desired quantity.";
            ArrayList<FaqItem> parchis = new ArrayList<>();
            parchis.add(Parchi1);
            parchis.add(Parchi2);
            parchis.add(Parchi3);
            parchis.add(Parchi4);
            parchis.add(Parchi5);
            FaqItem Parchi = new FaqItem();
            Parchi.title = "Prescriptions";
            Parchi.icon = ContextCompat.getDrawable(getApplicationContext(),R.drawable.parchi_transcription_icon);
            Parchi.children = parchis;
            // Index 7: 7 / 3 = 2 and 7 % 3 = 1, so this group sits in row 2, column 1.
            faqGroups.add(Parchi);
        }
        // GROUP 9
        {
            FaqItem Payment1 = new FaqItem();
            FaqItem Payment2 = new FaqItem();
            FaqItem Payment3 = new FaqItem();
            FaqItem Payment4 = new FaqItem();
            Payment1.title = "Online payment ";
            Payment1.content = "We currently accept online payment in the form of netbanking, credit/debit cards/ upi/ and wallets through our payment partner CashFree.";
            Payment2.title = "Cash on Delivery (COD)";
            Payment2.content = "Most PinCodes have the option of Cash on Delivery where an individual must pay via Cash or UPI upon reaching their destination.";
            Payment3.title = "Is delivery free from Pharmaly?";
            Payment3.content = "No, unfortunately the margin on these medicines are so low that if we made delivery free, we would lose money in every order.";
            Payment4.title = "Why do I get charged extra for COD?";
            Payment4.content = "The delivery partner charges extra for COD.";
            ArrayList<FaqItem> p = new ArrayList<>();
            p.add(Payment1);
            p.add(Payment2);
            p.add(Payment3);
            p.add(Payment4);
            FaqItem paymentMethod = new FaqItem();
            paymentMethod.title = "Payment";
            paymentMethod.icon = ContextCompat.getDrawable(getApplicationContext(),R.drawable.payment_methods_icon);
            paymentMethod.children = p;
            // Index 8, which completes the third row.
            faqGroups.add(paymentMethod);
        }
        // GROUP 10
        {
            FaqItem refund1 = new FaqItem();
            FaqItem refund2 = new FaqItem();
            refund1.title = "Can I Return my Medicine?";
            refund1.content = "Yes you can, however we only accept returns three days after receiving the medicine. Please contact customer support within that time frame. We will give you a refund when your medicine arrives back to us.";
            refund2.title = "Can I get a Refund?";
            refund2.content = "We refund in the case of missing/damaged/ or wrong medicine. In the case of Online payment the refund is automated, but in the case of COD - we require details to initiate the refund.";
            ArrayList<FaqItem> r = new ArrayList<>();
            r.add(refund1);
            r.add(refund2);
            FaqItem refundVar = new FaqItem();
            refundVar.title = "Returns/Refund";
            refundVar.icon = ContextCompat.getDrawable(getApplicationContext(),R.drawable.returns_refunds_icon);
            refundVar.children = r;
            // Index 9, the first cell of the last, partly filled row.
            faqGroups.add(refundVar);
        }
        // GROUP 11
        {
            FaqItem Delivery1 = new FaqItem();
            FaqItem Delivery2 = new FaqItem();
            FaqItem Delivery3 = new FaqItem();
            FaqItem Delivery4 = new FaqItem();
            Delivery1.title = "How do I know if my pin code is serviceable by Pharmaly?";
            Delivery1.content = "All PinCodes are serviceable by Pharmaly, however not all pincodes have COD.";
            Delivery2.title = "How many days will it take to deliver my order?";
            Delivery2.content = "Usually our orders take 3-5 days, but sometimes they take upto 7 days.";
            Delivery3.title = "How can I track my order?";
            Delivery3.content = "Go to my orders, and click on your active order. You can then track it.";
            Delivery4.title = "Who is responsible for delivering my order?";
            Delivery4.content = "Currently, we partner with third party logistic firms like Amazon, Delhivery, Bluedart, and so forth for our delivery needs.";
            ArrayList<FaqItem> delv = new ArrayList<>();
            delv.add(Delivery1);
            delv.add(Delivery2);
            delv.add(Delivery3);
            delv.add(Delivery4);
            FaqItem deliveryT = new FaqItem();
            deliveryT.title = "Delivery & Tracking Orders";
            deliveryT.icon = ContextCompat.getDrawable(getApplicationContext(),R.drawable.delivery_tracking_icon);
            deliveryT.children = delv;
            // Index 10, the last group, leaving the final row with two cells.
            faqGroups.add(deliveryT);
        }
        // Runs only after all eleven groups are appended, so the first adapter is built over the
        // complete list.
        setupRecycler();
    }

    /**
     * Back handling shared by the system back action and the toolbar icon; which branch runs
     * depends only on navLevel.
     */
    @Override
    public void onBackPressed() {
        // from a group's questions, return to the group grid
        if (navLevel == 2) {
            // The level is reset before the grid is rebuilt, so a following back press takes the
            // else branch and leaves the activity.
            navLevel = 1;
            // A new adapter over faqGroups replaces the list on screen with the group grid.
            setupRecycler();
            // Restores the grid heading on titleView, the same view found in onCreate.
            titleView.setText("Frequently Asked Questions");
        } else {
            // At level 1, or any value other than 2, the default behaviour runs and the activity
            // is finished.
            super.onBackPressed();
        }
    }
}

/*
 * Builds a fixed three-level category tree from hard-coded titles and drawable resources and
 * returns its top-level nodes, General Health, Medicines and Diagnostics, in that order. Top-level
 * nodes get a title and an empty child list but no icon. Second-level nodes also get an icon
 * loaded through the given Context. Third-level nodes get only a title, so their icon and child
 * list stay null. Every parent's child list is created before anything is added to it, and since
 * each list keeps insertion order, the sequence of add calls is the order callers see.
 */
package app.location;

import android.content.Context;

import com.obrorix.services.R;

import java.util.ArrayList;
import androidx.core.content.ContextCompat;

public class CategoryLoader{

    /**
     * Creates a fresh set of Category objects on every call, with no caching, so adding, removing
     * or renaming nodes in one result leaves later results untouched. ContextCompat.getDrawable
     * runs once per second-level node, 24 times per call (9 under General Health, 13 under
     * Medicines, 2 under Diagnostics), and the context must resolve every drawable named here.
     */
    public ArrayList<Category> loadCategories(Context context) {
        //Combined category tree
        ArrayList<Category> categories = new ArrayList<>();

        //Top level Categories
        Category wellness = new Category();                      //Vertex
        // Top-level nodes never set icon, so it stays null for all three of them.
        wellness.title = "General Health";                                  //Set vertex name
        // This list must exist before the nine second-level adds below. Each of them calls
        // wellness.subcategories.add and would throw a NullPointerException on a null list.
        wellness.subcategories = new ArrayList<>();
        // Added first, so it sits at index 0 of the returned list; Medicines and Diagnostics
        // follow at 1 and 2.
        categories.add(wellness);                                        //Add vertex to top level


        //////Second-level categories
        Category firstAid = new Category();
        firstAid.title = "First Aid";
        // Only second-level nodes load an icon; each getDrawable call resolves the resource from
        // the given context at the moment it runs.
        firstAid.icon = ContextCompat.getDrawable(context, R.drawable.first_aid);
        // Created empty here because the third-level section later adds Wound Care,
        // Antiseptic/Disinfectant and Fever to this list.
        firstAid.subcategories = new ArrayList<>();
        // First of General Health's nine children. In add order they are First Aid, Pain Relief,
        // Antibiotic, Allergy, Female Care, Supplements, Baby/Adult Care, Oral Care and Personal
        // Care.
        wellness.subcategories.add(firstAid);

        Category painRelief = new Category();
        painRelief.title = "Pain Relief";
        painRelief.icon = ContextCompat.getDrawable(context, R.drawable.pain_relief);
        painRelief.subcategories = new ArrayList<>();
        wellness.subcategories.add(painRelief);

        Category antibiotic = new Category();
        antibiotic.title = "Antibiotic";
        antibiotic.icon = ContextCompat.getDrawable(context, R.drawable.antibiotic);
        antibiotic.subcategories = new ArrayList<>();
        wellness.subcategories.add(antibiotic);

        Category allergy = new Category();
        allergy.title = "Allergy";
        allergy.icon = ContextCompat.getDrawable(context, R.drawable.allergy);
        allergy.subcategories = new ArrayList<>();
        wellness.subcategories.add(allergy);

        Category femaleCare = new Category();
        femaleCare.title = "Female Care";
        femaleCare.icon = ContextCompat.getDrawable(context, R.drawable.female_icon);
        femaleCare.subcategories = new ArrayList<>();
        wellness.subcategories.add(femaleCare);

        Category supplements = new Category();
        supplements.title = "Supplements";
        supplements.icon = ContextCompat.getDrawable(context, R.drawable.supplement_icon);
        supplements.subcategories = new ArrayList<>();
        wellness.subcategories.add(supplements);

        Category adultCare = new Category();
        // Its two leaves are added below as Adult Care first, then Baby Care.
        adultCare.title = "Baby/Adult Care";
        adultCare.icon = ContextCompat.getDrawable(context, R.drawable.adult_care);
        adultCare.subcategories = new ArrayList<>();
        wellness.subcategories.add(adultCare);

        Category oralCare = new Category();
        oralCare.title = "Oral Care";
        oralCare.icon = ContextCompat.getDrawable(context, R.drawable.oral_icon);
        oralCare.subcategories = new ArrayList<>();
        wellness.subcategories.add(oralCare);

        Category personal = new Category();
        personal.title = "Personal Care";
        personal.icon = ContextCompat.getDrawable(context, R.drawable.personal_care_icon);
        personal.subcategories = new ArrayList<>();
        // Last second-level node under General Health, at index 8 of its list.
        wellness.subcategories.add(personal);


        //////3rd level categories
        Category woundCare = new Category();
        // Leaves set only a title and leave subcategories and icon null, so a walk over the tree
        // must test a child list for null, not only for emptiness.
        woundCare.title = "Wound Care";
        // This add depends on firstAid.subcategories having been created in the second-level
        // block; running this block before that one would throw.
        firstAid.subcategories.add(woundCare);

        Category disinfectant = new Category();
        disinfectant.title = "Antiseptic/Disinfectant";
        firstAid.subcategories.add(disinfectant);

        Category fever = new Category();
        fever.title = "Fever";
        firstAid.subcategories.add(fever);

        Category headache = new Category();
        headache.title = "Headache";
        // Pain Relief receives eight leaves in turn, from Headache through Period Cramp.
        painRelief.subcategories.add(headache);

        Category bodyAche = new Category();
        bodyAche.title = "Body Ache";
        painRelief.subcategories.add(bodyAche);

        Category nervePain = new Category();
        nervePain.title = "Nerve Pain";
        painRelief.subcategories.add(nervePain);

        Category abdominalPain = new Category();
        abdominalPain.title = "Abdominal Pain";
        // A separate node with this same title is made later under Digestive, so a title alone
        // does not identify one node in the tree.
        painRelief.subcategories.add(abdominalPain);

        Category backPain = new Category();
        backPain.title = "Back Pain";
        painRelief.subcategories.add(backPain);

        Category toothache = new Category();
        toothache.title = "Toothache";
        painRelief.subcategories.add(toothache);

        Category muscleRelaxant = new Category();
        muscleRelaxant.title = "Muscle Relaxant";
        painRelief.subcategories.add(muscleRelaxant);

        Category periodCramp = new Category();
        periodCramp.title = "Period Cramp";
        painRelief.subcategories.add(periodCramp);

        Category bacterialInfections = new Category();
        bacterialInfections.title = "Bacterial infections";
        antibiotic.subcategories.add(bacterialInfections);

        Category eyeInfection = new Category();
        eyeInfection.title = "Eye Infection";
        antibiotic.subcategories.add(eyeInfection);

        // Created here but added only after UTI, so Antibiotic's list runs Bacterial infections
        // (0), Eye Infection (1), UTI (2), Skin Infections (3). Position follows the add call, not
        // the creation.
        Category skinInfection = new Category();
        skinInfection.title = "Skin Infections";

        Category uti = new Category();
        uti.title = "UTI";
        antibiotic.subcategories.add(uti);
        antibiotic.subcategories.add(skinInfection);

        Category entInfection = new Category();
        entInfection.title = "ENT Infection";
        antibiotic.subcategories.add(entInfection);

        Category fungalInfection = new Category();
        fungalInfection.title = "Fungal Infection";
        antibiotic.subcategories.add(fungalInfection);

        Category viralInfection = new Category();
        viralInfection.title = "Viral Infection";
        antibiotic.subcategories.add(viralInfection);

        Category malaria = new Category();
        malaria.title = "Malaria";
        antibiotic.subcategories.add(malaria);

        Category infestation = new Category();
        infestation.title = "Worm Infestation";
        // This add closes Antibiotic at nine leaves. Worm Infestation is created again, as a
        // separate object, under Digestive.
        antibiotic.subcategories.add(infestation);

        Category hayFever = new Category();
        hayFever.title = "Hay Fever";
        // Allergy gets four leaves: Hay Fever, Allergic Rhinitis, Skin and Immunosuppressant.
        allergy.subcategories.add(hayFever);

        Category allergicRhinitis = new Category();
        allergicRhinitis.title = "Allergic Rhinitis";
        allergy.subcategories.add(allergicRhinitis);

        Category skinAllergy = new Category();
        // Shares the title Skin with a second-level node under Medicines; the two are distinct
        // objects at different depths.
        skinAllergy.title = "Skin";
        allergy.subcategories.add(skinAllergy);

        Category imSupp = new Category();
        imSupp.title = "Immunosuppressant";
        allergy.subcategories.add(imSupp);

        Category femCare = new Category();
        femCare.title = "Female Care";
        // A single leaf carrying its parent's title. Oral Care, Personal Care, Diabetes, HIV,
        // Cancer, Diagnostics and Surgicals are built the same way, so those branches hold exactly
        // one child.
        femaleCare.subcategories.add(femCare);

        Category vitamins = new Category();
        vitamins.title = "Vitamins and Mineral Supplements";
        // Supplements gets five leaves, from Vitamins and Mineral Supplements through Immunity
        // Booster.
        supplements.subcategories.add(vitamins);

        Category glucose = new Category();
        glucose.title = "Glucose";
        supplements.subcategories.add(glucose);

        Category anaemia = new Category();
        anaemia.title = "Anaemia";
        supplements.subcategories.add(anaemia);

        Category protein = new Category();
        protein.title = "Protein";
        supplements.subcategories.add(protein);

        Category imBoost = new Category();
        imBoost.title = "Immunity Booster";
        supplements.subcategories.add(imBoost);

        Category adultCare_ = new Category();
        adultCare_.title = "Adult Care";
        // The underscore keeps this local distinct from adultCare, the parent it is added to.
        adultCare.subcategories.add(adultCare_);

        Category babyCare_ = new Category();
        babyCare_.title = "Baby Care";
        adultCare.subcategories.add(babyCare_);

        Category oralCare_ = new Category();
        oralCare_.title = "Oral Care";
        oralCare.subcategories.add(oralCare_);

        Category personalCare = new Category();
        personalCare.title = "Personal Care";
        personal.subcategories.add(personalCare);



        Category medicines = new Category();                       //Vertex
        medicines.title = "Medicines";                            //Set vertex name
        // Created before the thirteen second-level adds below, for the same reason as the General
        // Health list.
        medicines.subcategories = new ArrayList<>();
        // Second top-level entry, at index 1 of the returned list.
        categories.add(medicines);                                     //Add vertex to top level

        //////Second-level categories
        Category heart = new Category();
        heart.title = "Heart";
        heart.icon = ContextCompat.getDrawable(context, R.drawable.heart_icon);
        heart.subcategories = new ArrayList<>();
        // First of thirteen Medicines children. In add order they are Heart, Digestive,
        // Limbs/Joints, Reproductive, Respiratory, Brain, Skin, Urinary, Diabetes, HIV, Cancer,
        // Eye and Hormonal Health.
        medicines.subcategories.add(heart);

        Category digestive = new Category();
        digestive.title = "Digestive";
        digestive.icon = ContextCompat.getDrawable(context, R.drawable.stomach_icon);
        digestive.subcategories = new ArrayList<>();
        medicines.subcategories.add(digestive);

        Category limbs = new Category();
        limbs.title = "Limbs/Joints";
        limbs.icon = ContextCompat.getDrawable(context, R.drawable.limbs_icon);
        limbs.subcategories = new ArrayList<>();
        medicines.subcategories.add(limbs);

        Category reproductive = new Category();
        reproductive.title = "Reproductive";
        reproductive.icon = ContextCompat.getDrawable(context, R.drawable.uterus);
        reproductive.subcategories = new ArrayList<>();
        medicines.subcategories.add(reproductive);

        Category lungs = new Category();
        lungs.title = "Respiratory";
        lungs.icon = ContextCompat.getDrawable(context, R.drawable.lungs_icon);
        // Like every second-level node, it gets an empty list now and receives its leaves in the
        // third-level section, here Cough through Allergy.
        lungs.subcategories = new ArrayList<>();
        medicines.subcategories.add(lungs);

        Category brain = new Category();
        brain.title = "Brain";
        brain.icon = ContextCompat.getDrawable(context, R.drawable.brain_icon);
        brain.subcategories = new ArrayList<>();
        medicines.subcategories.add(brain);

        Category skin = new Category();
        skin.title = "Skin";
        skin.icon = ContextCompat.getDrawable(context, R.drawable.skin_icon);
        skin.subcategories = new ArrayList<>();
        medicines.subcategories.add(skin);

        Category urinary = new Category();
        urinary.title = "Urinary";
        urinary.icon = ContextCompat.getDrawable(context, R.drawable.kidney_icon);
        urinary.subcategories = new ArrayList<>();
        medicines.subcategories.add(urinary);

        Category diabetes = new Category();
        diabetes.title = "Diabetes";
        diabetes.icon = ContextCompat.getDrawable(context, R.drawable.diabetes_icon);
        diabetes.subcategories = new ArrayList<>();
        medicines.subcategories.add(diabetes);

        Category hiv = new Category();
        hiv.title = "HIV";
        hiv.icon = ContextCompat.getDrawable(context, R.drawable.hiv);
        hiv.subcategories = new ArrayList<>();
        medicines.subcategories.add(hiv);

        Category cancer = new Category();
        cancer.title = "Cancer";
        cancer.icon = ContextCompat.getDrawable(context, R.drawable.cancer_icon);
        cancer.subcategories = new ArrayList<>();
        medicines.subcategories.add(cancer);

        Category eye = new Category();
        eye.title = "Eye";
        eye.icon = ContextCompat.getDrawable(context, R.drawable.eye_icon);
        eye.subcategories = new ArrayList<>();
        medicines.subcategories.add(eye);

        Category hormones = new Category();
        hormones.title = "Hormonal Health";
        hormones.icon = ContextCompat.getDrawable(context, R.drawable.hormones_icon);
        hormones.subcategories = new ArrayList<>();
        // Last Medicines child, at index 12; its two leaves are added at the very end of this
        // branch.
        medicines.subcategories.add(hormones);


        //////Third-level Categories
        Category bpHigh = new Category();
        bpHigh.title = "High Blood Pressure";
        // Heart's eight leaves start here and end with Blood Thinner.
        heart.subcategories.add(bpHigh);

        Category chestPain = new Category();
        chestPain.title = "Chest Pain";
        heart.subcategories.add(chestPain);

        Category heartAttack = new Category();
        heartAttack.title = "Heart Attack";
        heart.subcategories.add(heartAttack);

        Category highCholesterol = new Category();
        highCholesterol.title = "High Cholesterol";
        heart.subcategories.add(highCholesterol);

        Category arrhythmia = new Category();
        arrhythmia.title = "Arrhythmia";
        heart.subcategories.add(arrhythmia);

        Category bpLow = new Category();
        bpLow.title = "Low Blood Pressure";
        heart.subcategories.add(bpLow);

        Category bleedingDisorder = new Category();
        bleedingDisorder.title = "Bleeding Disorders";
        heart.subcategories.add(bleedingDisorder);

        Category bloodThinner = new Category();
        bloodThinner.title = "Blood Thinner";
        heart.subcategories.add(bloodThinner);

        Category acidity = new Category();
        acidity.title = "Acidity";
        // Digestive takes twelve leaves, the most of any second-level node, from Acidity to Gall
        // Stones.
        digestive.subcategories.add(acidity);

        Category constipation = new Category();
        constipation.title = "Constipation";
        digestive.subcategories.add(constipation);

        Category peptic = new Category();
        peptic.title = "Peptic Ulcers";
        digestive.subcategories.add(peptic);

        Category indigestion = new Category();
        indigestion.title = "Indigestion";
        digestive.subcategories.add(indigestion);

        Category diarrhoea = new Category();
        diarrhoea.title = "Diarrhoea";
        digestive.subcategories.add(diarrhoea);

        Category abdominalPain_ = new Category();
        abdominalPain_.title = "Abdominal Pain";
        // Separate from the Abdominal Pain leaf under Pain Relief; the underscore only keeps this
        // local name apart from that earlier variable.
        digestive.subcategories.add(abdominalPain_);

        Category ibs = new Category();
        ibs.title = "Irritable Bowl Syndrome";
        digestive.subcategories.add(ibs);

        Category gerd = new Category();
        gerd.title = "Gastroesophageal Reflux Disease";
        digestive.subcategories.add(gerd);

        Category appetite = new Category();
        appetite.title = "Loss of Appetite";
        digestive.subcategories.add(appetite);

        Category infestation_ = new Category();
        infestation_.title = "Worm Infestation";
        // Also distinct from the Worm Infestation leaf under Antibiotic.
        digestive.subcategories.add(infestation_);

        Category hepatitis = new Category();
        hepatitis.title = "Hepatitis";
        digestive.subcategories.add(hepatitis);

        Category gallStone = new Category();
        gallStone.title = "Gall Stones";
        digestive.subcategories.add(gallStone);

        Category arthritis = new Category();
        arthritis.title = "Arthritis";
        // Limbs/Joints gets five leaves, from Arthritis through Bone.
        limbs.subcategories.add(arthritis);

        Category gout = new Category();
        gout.title = "Gout";
        limbs.subcategories.add(gout);

        Category rheumaticArthritis = new Category();
        rheumaticArthritis.title = "Rheumatoid Arthritis";
        limbs.subcategories.add(rheumaticArthritis);

        Category hypercalcemia = new Category();
        hypercalcemia.title = "Hypercalcemia";
        limbs.subcategories.add(hypercalcemia);

        Category boneHealth = new Category();
        boneHealth.title = "Bone";
        limbs.subcategories.add(boneHealth);

        Category period = new Category();
        period.title = "Periods";
        // Reproductive gets seven leaves, from Periods through Female Infertility.
        reproductive.subcategories.add(period);

        Category contraceptive = new Category();
        contraceptive.title = "Contraceptive";
        reproductive.subcategories.add(contraceptive);

        Category pcos = new Category();
        pcos.title = "PCOS";
        reproductive.subcategories.add(pcos);

        Category pregnancy = new Category();
        pregnancy.title = "Pregnancy";
        reproductive.subcategories.add(pregnancy);

        Category erectile = new Category();
        erectile.title = "Erectile Dysfunction";
        reproductive.subcategories.add(erectile);

        Category BPH = new Category();
        BPH.title = "BPH";
        reproductive.subcategories.add(BPH);

        Category infertility = new Category();
        infertility.title = "Female Infertility";
        reproductive.subcategories.add(infertility);

        Category cough = new Category();
        cough.title = "Cough";
        // Respiratory gets five leaves, from Cough through Allergy.
        lungs.subcategories.add(cough);

        Category asthma = new Category();
        asthma.title = "Asthma";
        lungs.subcategories.add(asthma);

        Category copd = new Category();
        copd.title = "COPD";
        lungs.subcategories.add(copd);

        Category commonCold = new Category();
        commonCold.title = "Common Cold";
        lungs.subcategories.add(commonCold);

        Category allergy_ = new Category();
        allergy_.title = "Allergy";
        // Titled like General Health's second-level Allergy node, but here it is a leaf, with null
        // icon and children.
        lungs.subcategories.add(allergy_);

        Category seizure = new Category();
        seizure.title = "Seizures";
        // Brain gets eleven leaves, with Seizures first.
        brain.subcategories.add(seizure);

        Category anxiety = new Category();
        anxiety.title = "Anxiety";
        brain.subcategories.add(anxiety);

        Category depression = new Category();
        depression.title = "Depression";
        brain.subcategories.add(depression);

        Category nervePain_ = new Category();
        nervePain_.title = "Nerve Pain";
        // Separate from the Nerve Pain leaf under Pain Relief.
        brain.subcategories.add(nervePain_);

        Category psychosis = new Category();
        psychosis.title = "Psychosis";
        brain.subcategories.add(psychosis);

        Category insomina = new Category();
        insomina.title = "Insomnia";
        brain.subcategories.add(insomina);

        Category schizophrenia = new Category();
        schizophrenia.title = "Schizophrenia";
        brain.subcategories.add(schizophrenia);

        Category headache_ = new Category();
        headache_.title = "Headache";
        // Separate from the Headache leaf under Pain Relief.
        brain.subcategories.add(headache_);

        Category migraine = new Category();
        migraine.title = "Migraine";
        brain.subcategories.add(migraine);

        Category ocd = new Category();
        ocd.title = "Obsessive Compulsive Disorder";
        brain.subcategories.add(ocd);

        Category schiziphrenia = new Category();
        schiziphrenia.title = "Schizophrenia";
        brain.subcategories.add(schiziphrenia);

        Category acne = new Category();
        acne.title = "Acne";
        // Skin gets eight leaves, from Acne through Scars/Spots.
        skin.subcategories.add(acne);

        Category fungalInfection_ = new Category();
        fungalInfection_.title = "Fungal Infection";
        // Separate from the Fungal Infection leaf under Antibiotic.
        skin.subcategories.add(fungalInfection_);

        Category skinAllergys = new Category();
        skinAllergys.title = "Skin Allergy";
        skin.subcategories.add(skinAllergys);

        Category burns = new Category();
        burns.title = "Burns";
        skin.subcategories.add(burns);

        Category scalp = new Category();
        scalp.title = "Scalp";
        skin.subcategories.add(scalp);

        Category bacterialSkin = new Category();
        bacterialSkin.title = "Bacterial Skin Infection";
        skin.subcategories.add(bacterialSkin);

        Category psoriasis = new Category();
        psoriasis.title = "Psoriasis";
        skin.subcategories.add(psoriasis);

        Category scars = new Category();
        scars.title = "Scars/Spots";
        skin.subcategories.add(scars);

        Category uti_ = new Category();
        uti_.title = "UTI";
        // Separate from the UTI leaf under Antibiotic. Urinary gets four leaves, ending with
        // Edema.
        urinary.subcategories.add(uti_);

        Category kidneyStones = new Category();
        kidneyStones.title = "Kidney Stones";
        urinary.subcategories.add(kidneyStones);

        Category overactiveBladder = new Category();
        overactiveBladder.title = "Overactive Bladder";
        urinary.subcategories.add(overactiveBladder);

        Category edema = new Category();
        edema.title = "Edema";
        urinary.subcategories.add(edema);

        Category diabetes_ = new Category();
        diabetes_.title = "Diabetes";
        // Diabetes, HIV and Cancer each get one leaf that repeats the parent's title.
        diabetes.subcategories.add(diabetes_);

        Category hiv_ = new Category();
        hiv_.title = "HIV";
        hiv.subcategories.add(hiv_);

        Category cancer_ = new Category();
        cancer_.title = "Cancer";
        cancer.subcategories.add(cancer_);

        Category eyeInfection_ = new Category();
        eyeInfection_.title = "Eye Infection";
        // Separate from Eye Infection under Antibiotic; Eye gets three leaves.
        eye.subcategories.add(eyeInfection_);

        Category glaucoma = new Category();
        glaucoma.title = "Glaucoma";
        eye.subcategories.add(glaucoma);

        Category dryEyes = new Category();
        dryEyes.title = "Dry Eyes";
        eye.subcategories.add(dryEyes);

        Category thyroid = new Category();
        thyroid.title = "Thyroid";
        // Hormonal Health gets two leaves, Thyroid and Sex Hormones.
        hormones.subcategories.add(thyroid);

        Category sexHormones = new Category();
        sexHormones.title = "Sex Hormones";
        hormones.subcategories.add(sexHormones);



        Category diags = new Category();                       //Vertex
        diags.title = "Diagnostics";                           //Set vertex name
        // Created before the two second-level adds below.
        diags.subcategories = new ArrayList<>();
        // Third and last top-level entry, at index 2.
        categories.add(diags);                                 //Add vertex to top level

        //////Second-level Categories
        Category diagnostic = new Category();
        // The title Diagnostics is used at all three depths: the top-level node, this second-level
        // node and its single leaf.
        diagnostic.title = "Diagnostics";
        diagnostic.icon = ContextCompat.getDrawable(context, R.drawable.diagnostic_icon);
        diagnostic.subcategories = new ArrayList<>();
        diags.subcategories.add(diagnostic);

        Category surgicals = new Category();
        surgicals.title = "Surgicals";
        surgicals.icon = ContextCompat.getDrawable(context, R.drawable.surgical_icon);
        surgicals.subcategories = new ArrayList<>();
        diags.subcategories.add(surgicals);


        //////Third-level Categories
        Category diagnostic_ = new Category();
        diagnostic_.title = "Diagnostics";
        // Leaf under the second-level Diagnostics node; Surgicals below follows the same one-leaf
        // pattern.
        diagnostic.subcategories.add(diagnostic_);

        Category surgicals_ = new Category();
        surgicals_.title = "Surgicals";
        surgicals.subcategories.add(surgicals_);



        // Only the three top-level nodes are in this list; every deeper node is reached through
        // subcategories.
        return categories;

    }


}

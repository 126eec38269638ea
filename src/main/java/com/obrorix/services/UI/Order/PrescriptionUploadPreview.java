package com.obrorix.services.UI.Order;

import app.location.PrescriptionImageAdapter;

/**
 * The thumbnail listener of the upload screen: a tapped picture is shown in its preview.
 */
public class PrescriptionUploadPreview implements PrescriptionImageAdapter.PrescriptionClickListener {
    public final Prescription_Upload activity;

    public PrescriptionUploadPreview(Prescription_Upload activity) {
        this.activity = activity;
    }
}

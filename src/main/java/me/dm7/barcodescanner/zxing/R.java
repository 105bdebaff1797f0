package me.dm7.barcodescanner.zxing;

public final class R
{
    public static final class styleable
    {
        /**
         * Try and scale the camera preview to fill the viewfinder.
         */
        public static final int BarcodeScannerView_shouldScaleToFill = 0x00000000;
        public static final int[] BarcodeScannerView =
                {0x7f010025};
    }

    public static final class integer
    {
        /**
         * The length of the viewfinder border
         */
        public static final int viewfinder_border_length = 0x7f090000;
        /**
         * The width of the viewfinder border
         */
        public static final int viewfinder_border_width = 0x7f090001;
    }

    public static final class color
    {
        public static final int viewfinder_border = 0x7f0c0039;
        public static final int viewfinder_laser = 0x7f0c003a;
        /**
         * Masked out areas
         */
        public static final int viewfinder_mask = 0x7f0c003b;
    }

    public static final class attr
    {
        /**
         * Try and scale the camera preview to fill the viewfinder.
         */
        public static final int shouldScaleToFill = 0x7f010025;
    }
}

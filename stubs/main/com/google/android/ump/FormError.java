// Stand-in for Google's User Messaging Platform (ad consent), which this build cannot have: why a consent step failed (none fails here).
package com.google.android.ump;

public class FormError {
}

/*
 * An empty subclass of CommonFragment that adds no behaviour of its own.
 */
package org.renvaren.app.android.dictionary.fragments;

import org.renvaren.app.android.common.fragments.CommonFragment;

public class PlaceholderFragment extends CommonFragment
{

}

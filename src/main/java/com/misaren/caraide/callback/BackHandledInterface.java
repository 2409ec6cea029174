/*
 * Single-method contract by which a back-handling fragment hands itself to the activity that hosts
 * it.
 */
package com.misaren.caraide.callback;

import com.misaren.caraide.fragment.base.BackHandledFragment;

/**
 * Implemented by the activity that hosts BackHandledFragments: each fragment reports itself when it
 * comes on top, so the activity can offer it the back key.
 */
public interface BackHandledInterface {

    void setSelectedFragment(BackHandledFragment selectedFragment);
}

/*
 * Adds nothing to Fragment, so it creates no view and shows nothing.
 */
package com.norrano.laucher.fragment

import androidx.fragment.app.Fragment

class ItemFragment3 : Fragment()

/* Stand-in for AwesomeValidation 2.0's ValidationStyle (not served): how failing fields are shown. */
package com.basgeekball.awesomevalidation;

public enum ValidationStyle { BASIC, COLORATION, UNDERLABEL, TEXT_INPUT_LAYOUT }

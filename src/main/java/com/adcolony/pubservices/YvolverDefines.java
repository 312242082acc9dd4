/*
 * Holds the error enum passed to toast close callbacks, with YVOLVER_ERROR_NONE as its one value.
 */
package com.adcolony.pubservices;

class YvolverDefines {

    enum YvolverError { YVOLVER_ERROR_NONE }
}

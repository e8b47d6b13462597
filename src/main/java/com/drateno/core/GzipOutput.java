package com.drateno.core;

import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Behaves as GZIPOutputStream. close() writes the trailer, so call it before reading the output.
 */
final class GzipOutput extends GZIPOutputStream
{
    GzipOutput(OutputStream out) throws IOException 
    {
        super(out);
    }
}

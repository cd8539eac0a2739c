package net.body

import java.io.File

/** A request body sent as the bytes of a file. */
class FileBody(val file: File, val contentType: String?)

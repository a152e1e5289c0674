/*
 * Streams a multipart/form-data POST over one HttpURLConnection. The constructor opens the
 * connection and its body stream, each field or file call writes one part after a boundary line,
 * and readResponse writes the closing boundary, closes the body and reads the reply. Calls must
 * keep that order with one readResponse, send or finish last, because closing the writer ends the
 * body.
 */
package app.rental.post;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class MultipartUploader {
    public final String boundary;
    public HttpURLConnection connection;
    public PrintWriter writer;
    public OutputStream outputStream;

    public MultipartUploader(String requestURL, String charset) throws IOException {
        // creates a unique boundary based on time stamp
        boundary = "===" + System.currentTimeMillis() + "===";

        URL url = new URL(requestURL);
        connection = (HttpURLConnection) url.openConnection();
        // Chunk length 0 picks the default chunk size, so the body is sent as it is written and
        // its length need not be known first.
        connection.setChunkedStreamingMode(0);
        connection.setUseCaches(false);
        connection.setDoOutput(true);
        connection.setDoInput(true);
        connection.setRequestProperty("Content-Type",
                "multipart/form-data; boundary=" + boundary);
        connection.setRequestProperty("User-Agent", "CodeJava Agent");
        connection.setRequestProperty("Test", "Bonjour");
        // Getting the output stream starts the request, so every header must be set above this
        // line.
        outputStream = connection.getOutputStream();
        // Autoflush only acts on println, printf and format, not append, hence the explicit flush
        // calls in the part writers.
        writer = new PrintWriter(new OutputStreamWriter(this.outputStream, charset), true);
    }

    public void addFilePart(String fieldName, File uploadFile) throws IOException {
        String fileName = uploadFile.getName();
        writer.append("--").append(boundary).append("\r\n");
        writer.append("Content-Disposition: form-data; name=\"" + fieldName + "\"; filename=\"" + fileName + "\"").append("\r\n");
        // guessContentTypeFromName returns null for an unknown extension, which append writes as
        // the text null.
        writer.append("Content-Type: ").append(URLConnection.guessContentTypeFromName(fileName)).append("\r\n");
        writer.append("Content-Transfer-Encoding: binary").append("\r\n");
        writer.append("\r\n");
        writer.flush();
        // File bytes bypass the writer; the flush above makes sure the part headers reach the
        // stream before them.
        FileInputStream inputStream = new FileInputStream(uploadFile);
        byte[] buffer = new byte[4096];
        int bytesRead;
        while ((bytesRead = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, bytesRead);
        }
        outputStream.flush();
        inputStream.close();
        writer.append("\r\n");
        writer.flush();
    }

    public void addFormField(String name, String value) {
        writer.append("--").append(boundary).append("\r\n");
        writer.append("Content-Disposition: form-data; name=\"" + name + "\"").append("\r\n");
        writer.append("Content-Type: text/plain; charset=UTF-8").append("\r\n");
        writer.append("\r\n");
        writer.append(value).append("\r\n");
        writer.flush();
    }

    public List<String> readResponse() throws IOException {
        List<String> response = new ArrayList<>();
        // The CRLF plus --boundary-- ends the body; closing the writer closes the stream, so no
        // part can follow.
        writer.append("\r\n").flush();
        writer.append("--").append(boundary).append("--").append("\r\n");
        writer.close();
        // getResponseCode completes the request. Only 200 is read; any other code, 201 included,
        // throws with the status in the message.
        int status = connection.getResponseCode();
        if (status == HttpURLConnection.HTTP_OK) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                response.add(line);
            }
            reader.close();
            connection.disconnect();
        } else {
            throw new IOException("Server returned non-OK status: " + status);
        }
        return response;
    }

    // The names the home-service and vanigam screens use. send and finish return the reply body
    // as one text, so String.valueOf gives the raw body they parse as JSON.
    public void addField(String name, String value) {
        addFormField(name, value);
    }

    public void addFile(String fieldName, File uploadFile) throws IOException {
        addFilePart(fieldName, uploadFile);
    }

    public String send() throws IOException {
        // Lines are joined with \n, so the body's own line endings become \n and a final newline
        // is dropped.
        return android.text.TextUtils.join("\n", readResponse());
    }

    public String finish() throws IOException {
        return send();
    }
}

<!-- Stand-in for the app's web service (not available): a placeholder page. -->
<!DOCTYPE html>
<html><head><meta charset="utf-8"><title>法律法规</title></head>
<body><h1>法律法规</h1><p>法律法规的内容。</p></body></html>

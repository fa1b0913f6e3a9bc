<!-- Stand-in for the app's web service (not available): a placeholder page. -->
<!DOCTYPE html>
<html><head><meta charset="utf-8"><title>理财知识</title></head>
<body><h1>理财知识</h1><p>理财知识的内容。</p></body></html>
